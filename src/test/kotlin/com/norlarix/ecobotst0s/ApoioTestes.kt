package com.norlarix.ecobotst0s

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.norlarix.ecobotst0s.data.GerenciadorSessao
import com.norlarix.ecobotst0s.data.network.ModuloRede
import com.norlarix.ecobotst0s.data.network.MonitorDeRede
import com.norlarix.ecobotst0s.util.ResolutorMidia
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.servidor.ServidorJogo

/**
 * Shared support (a JUnit rule, not a test) for tests that run MainActivity against the stand-in
 * server: `@get:Rule val app = ApoioTestes()`, then `app.abrir()`, `app.entrar()`, `app.esperarTexto(...)`,
 * and `app.compose` for Compose finders. Each test starts with no session and a GPS fix near the
 * seeded missions.
 */
class ApoioTestes : ExternalResource() {
    /** Compose finders and actions over the launched activity's windows. */
    val compose = createEmptyComposeRule()
    /** The stand-in game server, started before each test; its seeded pilot logs in. */
    lateinit var servidor: ServidorJogo
    /** The running MainActivity, after abrir(). */
    var cenario: ActivityScenario<MainActivity>? = null
    val aplicacao: Application get() = ApplicationProvider.getApplicationContext()
    /** A GerenciadorSessao over the app's DataStore (the same store MainActivity reads). */
    val sessao get() = GerenciadorSessao(aplicacao)

    override fun apply(base: Statement, description: Description): Statement =
        compose.apply(super.apply(base, description), description)

    override fun before() {
        servidor = ServidorJogo().iniciar()
        ModuloRede.URL_BASE = servidor.urlBase
        ResolutorMidia.HOST_BASE = servidor.hostMidia
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        shadowOf(aplicacao).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
        posicionar(LAT, LON)
        MonitorDeRede.limparLogs()
        runBlocking { sessao.limparSessao() }
    }

    override fun after() {
        cenario?.close()
        servidor.parar()
    }

    /** Feeds a GPS fix through Android's LocationManager (the location stand-in reads it). */
    fun posicionar(lat: Double, lon: Double, velocidade: Float = 0f, simulada: Boolean = false) {
        // Robolectric drops a reading whose elapsedRealtimeNanos is within a listener's interval.
        val gps = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lon; accuracy = 5f; speed = velocidade; isMock = simulada
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(aplicacao.getSystemService(LocationManager::class.java)).simulateLocation(gps)
    }

    /** Stores a session as a log-in would (a token the server accepts), before abrir(). */
    fun guardarSessao() = runBlocking { sessao.salvarSessao(servidor.abrirSessao(), servidor.idPiloto, servidor.email) }

    /** Launches MainActivity; with [logado] a stored session first, and waits for Home's menu. */
    fun abrir(logado: Boolean = false): ActivityScenario<MainActivity> {
        if (logado) guardarSessao()
        return ActivityScenario.launch(MainActivity::class.java).also {
            cenario = it
            if (logado) esperarTexto("Mapa")
        }
    }

    /** Waits (running the main looper, [ms] at most) until a node shows [texto], or fails. */
    fun esperarTexto(texto: String, substring: Boolean = false, ms: Long = 20_000) =
        esperar(hasText(texto, substring), ms)

    /** Waits (running the main looper, [ms] at most) until a node matches [condicao], or fails. */
    fun esperar(condicao: SemanticsMatcher, ms: Long = 20_000) =
        esperarQue(ms) { compose.onAllNodes(condicao).fetchSemanticsNodes().isNotEmpty() }

    /** Waits (running the main looper, [ms] at most) until [condicao] holds, or fails. */
    private fun esperarQue(ms: Long = 20_000, condicao: () -> Boolean) = compose.waitUntil(ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        condicao()
    }

    /** Logs in through the Login screen (seeded pilot by default) and, if [esperarHome], waits for Home. */
    fun entrar(email: String = servidor.email, senha: String = servidor.senha, esperarHome: Boolean = true) {
        esperarTexto("ENTRAR NO FUTURO")
        val campos = compose.onAllNodes(hasSetTextAction())
        campos[0].performTextReplacement(email)
        campos[1].performTextReplacement(senha)
        compose.onNodeWithText("ENTRAR NO FUTURO").performClick()
        if (esperarHome) esperarTexto("Mapa")
    }

    /** Opens a bottom-menu tab by its label: Mapa, Inventário, Missões, Trilhas or Perfil. */
    fun irPara(aba: String) = compose.onNode(hasText(aba) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))
        .performClick()

    /** Starts a mission from the Missões tab as a player does: scrolls to its row once the list holds it, then INICIAR MISSÃO. */
    fun iniciarDaLista(titulo: String) {
        irPara("Missões")
        esperarTexto("OBJETIVOS NO ALCANCE")
        esperarQue { runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(titulo)) }.isSuccess }
        compose.onNodeWithText(titulo).performClick()
        compose.onNodeWithText("INICIAR MISSÃO").performClick()
    }

    /** The texts every window shows now, in screen order (as the start prints them). */
    fun textos(): List<String> = compose.onAllNodes(SemanticsMatcher("todos") { true }, useUnmergedTree = true)
        .fetchSemanticsNodes().flatMap { no ->
            no.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } +
                listOfNotNull(no.config.getOrElseNullable(SemanticsProperties.EditableText) { null }?.text)
        }.filter { it.isNotBlank() }

    /** Home's osmdroid map, found in the activity's view tree (null while it isn't shown). */
    fun mapa(): MapView? {
        var achado: MapView? = null
        fun buscar(v: View) { if (v is MapView) achado = v else if (v is ViewGroup) (0 until v.childCount).forEach { buscar(v.getChildAt(it)) } }
        cenario!!.onActivity { buscar(it.window.decorView) }
        return achado
    }

    /** The map's mission pins (the pilot's own marker left out). */
    fun pinos() = mapa()?.overlays?.filterIsInstance<Marker>()?.filter { it.title != "MEU ECÓBOT" }.orEmpty()

    /** Taps a mission pin as the map does (through the marker's click listener) and opens its sheet. */
    fun tocarPino(titulo: String) {
        esperarQue { pinos().any { it.title == titulo } }
        val pino = pinos().first { it.title == titulo }
        val ouvinte = Marker::class.java.getDeclaredField("mOnMarkerClickListener").apply { isAccessible = true }
        (ouvinte.get(pino) as Marker.OnMarkerClickListener).onMarkerClick(pino, mapa())
        esperarTexto("DETALHES DA MISSÃO")
        compose.onNodeWithText("DETALHES DA MISSÃO").performClick()
    }

    companion object {
        /** A position inside the seeded missions' area (Parque Ibirapuera). */
        const val LAT = -23.5874
        const val LON = -46.6576
    }
}
