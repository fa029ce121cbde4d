/*
 * Sets up the app on launch. It starts the sound manager, configures the osmdroid map library,
 * builds a session manager and an API service from it, and passes both to the Compose root. All of
 * this runs before setContent, so the first composition already sees the map configuration and the
 * shared session. The sound resources are released again in onDestroy.
 */
package com.norlarix.ecobotst0s

import android.os.Bundle
import android.preference.PreferenceManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.norlarix.ecobotst0s.data.GerenciadorSessao
import com.norlarix.ecobotst0s.data.network.ModuloRede
import com.norlarix.ecobotst0s.ui.theme.EcobotsT0STheme
import com.norlarix.ecobotst0s.util.GerenciadorSom
import java.io.File
import org.osmdroid.config.Configuration

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        GerenciadorSom.inicializar(this)

        // Configuração do OSMDroid: User-Agent com o ID do app e cache de tiles no diretório de cache
        val configuracaoOsm = Configuration.getInstance()
        // Loading saved osmdroid preferences first means the assignments below override any stored
        // user agent or paths.
        configuracaoOsm.load(this, PreferenceManager.getDefaultSharedPreferences(this))
        configuracaoOsm.setUserAgentValue(packageName)
        configuracaoOsm.osmdroidBasePath = File(cacheDir, "osmdroid")
        // Built from the base path set just above, so it must follow it, for example
        // cacheDir/osmdroid/tiles.
        configuracaoOsm.osmdroidTileCache = File(configuracaoOsm.osmdroidBasePath, "tiles")

        enableEdgeToEdge()

        val gerenciadorSessao = GerenciadorSessao(this)
        // The API service and the UI receive the same session manager instance.
        val servicoApi = ModuloRede.criarServicoApi(gerenciadorSessao)

        setContent {
            EcobotsT0STheme {
                AppEcobots(gerenciadorSessao = gerenciadorSessao, servicoApi = servicoApi)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        GerenciadorSom.liberar() // Libera os recursos de som
    }
}
