// The Android build steps that Maven lacks, run by gmavenplus in generate-sources:
// 1. unpacks every resolved AAR and puts its classes.jar and libs/*.jar on the class path;
// 2. merges the libraries' manifests into the app's;
// 3. runs Debian's aapt once: R classes for the app's libraries and the resource apk Robolectric loads.
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.apache.maven.model.Dependency

final String ANDROID = 'http://schemas.android.com/apk/res/android'
final String TOOLS = 'http://schemas.android.com/tools'
final String appPackage = 'com.norlarix.ecobotst0s'
def base = project.basedir
def target = new File(project.build.directory)
def work = new File(target, 'android')
def rDir = new File(target, 'generated-sources/r')
def framework = project.properties['android.framework.res']

// 1. AARs
def libs = []
project.artifacts.findAll { it.type == 'aar' && it.file != null }.sort { it.id }.each { art ->
    def dir = new File(work, "aar/${art.groupId}-${art.artifactId}")
    def stamp = new File(dir, '.unpacked')
    if (!stamp.exists() || stamp.lastModified() < art.file.lastModified()) {
        dir.deleteDir()
        new java.util.zip.ZipFile(art.file).withCloseable { zip ->
            zip.entries().findAll { !it.directory }.each { e ->
                def out = new File(dir, e.name)
                out.parentFile.mkdirs()
                out.bytes = zip.getInputStream(e).bytes
            }
        }
        stamp.text = art.id
    }
    def jars = []
    if (new File(dir, 'classes.jar').exists()) jars << new File(dir, 'classes.jar')
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { jars << it }
    jars.eachWithIndex { jar, i ->
        project.model.addDependency(new Dependency(groupId: art.groupId,
                artifactId: "${art.artifactId}-classes${i ? i : ''}", version: art.version,
                scope: 'system', systemPath: jar.absolutePath))
    }
    libs << dir
}
// Without this the later plugins keep the class path resolved before the jars were added.
project.dependencyArtifacts = null
project.addCompileSourceRoot(rDir.absolutePath)

// 2. Manifest
def factory = DocumentBuilderFactory.newInstance()
factory.namespaceAware = true
def parse = { File f -> factory.newDocumentBuilder().parse(f) }
def elements = { node, String tag -> (0..<node.childNodes.length).collect { node.childNodes.item(it) }
        .findAll { it.nodeType == org.w3c.dom.Node.ELEMENT_NODE && (tag == null || it.tagName == tag) } }
def app = parse(new File(base, 'src/main/AndroidManifest.xml'))
def appRoot = app.documentElement
def application = elements(appRoot, 'application')[0]
def named = { el -> el.getAttributeNS(ANDROID, 'name') }
def cleanUp
cleanUp = { el, String pkg ->
    def attrs = (0..<el.attributes.length).collect { el.attributes.item(it) }
    attrs.each { a ->
        if (a.namespaceURI == TOOLS || (a.prefix == 'xmlns' && a.value == TOOLS)) {
            el.removeAttributeNode(a)
        } else if (a.value.contains('${applicationId}')) {
            a.value = a.value.replace('${applicationId}', appPackage)
        }
    }
    def name = named(el)
    if (name && el.tagName in ['activity', 'activity-alias', 'provider', 'service', 'receiver']) {
        if (name.startsWith('.')) el.setAttributeNS(ANDROID, 'android:name', pkg + name)
        else if (!name.contains('.')) el.setAttributeNS(ANDROID, 'android:name', pkg + '.' + name)
    }
    elements(el, null).each { cleanUp(it, pkg) }
}
def hasChild = { parent, String tag, String name -> elements(parent, tag).any { named(it) == name } }
libs.each { dir ->
    def mf = new File(dir, 'AndroidManifest.xml')
    if (!mf.exists()) return
    def lib = parse(mf).documentElement
    def pkg = lib.getAttribute('package')
    elements(lib, 'uses-permission').each { p ->
        if (p.getAttributeNS(TOOLS, 'node') != 'remove' && !hasChild(appRoot, 'uses-permission', named(p))) {
            def copy = app.importNode(p, true)
            cleanUp(copy, pkg)
            appRoot.insertBefore(copy, application)
        }
    }
    elements(lib, 'application').each { libApp ->
        elements(libApp, null).findAll { it.tagName in ['activity', 'activity-alias', 'provider', 'service', 'receiver', 'meta-data'] }.each { c ->
            if (c.getAttributeNS(TOOLS, 'node') == 'remove') return
            def copy = app.importNode(c, true)
            cleanUp(copy, pkg)
            def existing = elements(application, copy.tagName).find { named(it) == named(copy) }
            if (existing == null) {
                application.appendChild(copy)
            } else if (copy.tagName == 'provider') {
                // One InitializationProvider holds every library's initializer.
                elements(copy, 'meta-data').each { m ->
                    if (!hasChild(existing, 'meta-data', named(m))) existing.appendChild(m.cloneNode(true))
                }
            }
        }
    }
}
work.mkdirs()
def merged = new File(work, 'AndroidManifest.xml')
TransformerFactory.newInstance().newTransformer().transform(new DOMSource(app), new StreamResult(merged))

// 3. aapt, over filtered copies of the libraries' res (aapt v1 and the framework it links against
// lack <id> items and the newer android: attributes).
def known = ['aapt', 'dump', 'resources', framework].execute().text
        .findAll(/android:attr\/(\w+)/) { it[1] } as Set
def filter = { String text ->
    text = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item name="$1" type="id"/>')
    text = text.replaceAll(/\s+android:(\w+)="[^"]*"/) { all, n -> n in known ? all : '' }
    text = text.replaceAll(/(?s)<item name="android:(\w+)"[^>]*?(\/>|>.*?<\/item>)/) { all, n, rest -> n in known ? all : '' }
    text.replaceAll(/<attr name="android:(\w+)"\s*\/>/) { all, n -> n in known ? all : '' }
}
merged.text = filter(merged.text)
def resDirs = [new File(base, 'src/main/res')]
def packages = []
libs.each { dir ->
    def res = new File(dir, 'res')
    def rTxt = new File(dir, 'R.txt')
    def pkg = new File(dir, 'AndroidManifest.xml').exists() ?
            parse(new File(dir, 'AndroidManifest.xml')).documentElement.getAttribute('package') : ''
    if (pkg && rTxt.exists() && rTxt.length() > 0 && !(pkg in packages) && pkg != appPackage) packages << pkg
    if (!res.exists() || !res.listFiles()) return
    def copy = new File(work, "res/${dir.name}")
    if (!copy.exists()) {
        res.eachFileRecurse { f ->
            if (f.isDirectory()) return
            def out = new File(copy, res.toPath().relativize(f.toPath()).toString())
            out.parentFile.mkdirs()
            if (f.name.endsWith('.xml')) out.text = filter(f.getText('UTF-8'))
            else out.bytes = f.bytes
        }
    }
    resDirs << copy
}
rDir.deleteDir()
rDir.mkdirs()
def apk = new File(work, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', merged.path, '-I', framework,
           '-J', rDir.path, '-F', apk.path]
resDirs.each { cmd += ['-S', it.path] }
if (packages) cmd += ['--extra-packages', packages.join(':')]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n" + err)
// The app's own R.java is checked in under src/main/java with the same ids (res/values/public.xml).
new File(rDir, appPackage.replace('.', '/') + '/R.java').delete()

// Robolectric's view of the app: the merged manifest and the resource apk.
def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=${merged.absolutePath}\n" +
        "android_resource_apk=${apk.absolutePath}\n" +
        "android_custom_package=${appPackage}\n"

