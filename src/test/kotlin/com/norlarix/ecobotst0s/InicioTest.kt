/*
 * Robolectric tests of the start flow, driven through ApoioTestes and the ServidorJogo it starts.
 * They cover splash routing with and without a stored session, a splash that waits for a first GPS
 * reading, login with a wrong and then a right password, ending the session, the background music
 * per route, and the API log screen. Results are read from Compose semantics, the DataStore
 * session and the shadowed MediaPlayer.
 */
package com.norlarix.ecobotst0s

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.norlarix.ecobotst0s.util.GerenciadorSom
import android.location.LocationManager
import android.media.MediaPlayer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InicioTest {
    @get:Rule val app = ApoioTestes()

    /**
     * Reads GerenciadorSom's private mediaPlayer field by reflection, so renaming that field
     * breaks these tests at run time rather than at compile time.
     */
    private fun musica(): MediaPlayer? =
        GerenciadorSom::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(GerenciadorSom) as MediaPlayer?

    @Test
    fun semSessaoOSplashLevaAoLogin() {
        app.abrir()
        app.esperarTexto("INICIALIZANDO SISTEMAS...")
        app.esperarTexto("ENTRAR NO FUTURO")
        // Once the login screen shows, no Mapa node may exist, which means Home was never reached.
        assertEquals(0, app.compose.onAllNodes(hasText("Mapa")).fetchSemanticsNodes().size)
    }

    @Test
    fun comSessaoGuardadaOSplashLevaAHome() {
        app.abrir(logado = true)
        assertEquals(0, app.compose.onAllNodes(hasText("ENTRAR NO FUTURO")).fetchSemanticsNodes().size)
    }

    @Test
    fun semUltimaPosicaoOSplashUsaAQueChega() {
        // Removing the last known position forces the splash to wait for a live reading, which
        // posicionar later delivers.
        shadowOf(app.aplicacao.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null)
        app.guardarSessao()
        app.abrir()
        app.esperarTexto("INICIALIZANDO SISTEMAS...")
        app.posicionar(ApoioTestes.LAT, ApoioTestes.LON)
        app.esperarTexto("Mapa")
        // Pins appear only after a position exists. The test expects Sucata Errante on the map and
        // Marco da Se absent from it.
        app.compose.waitUntil(10_000) { app.pinos().any { it.title == "Sucata Errante" } }
        assertTrue(app.pinos().none { it.title == "Marco da Se" })
    }

    @Test
    fun entrarGuardaASessaoESenhaErradaFicaNoLogin() {
        app.abrir()
        app.entrar(senha = "errada", esperarHome = false)
        app.esperarTexto("FALHA NA AUTENTICAÇÃO", substring = true)
        // single() fails if the login button is missing or duplicated, which confirms the screen
        // stayed on Login.
        app.compose.onAllNodes(hasText("ENTRAR NO FUTURO")).fetchSemanticsNodes().single()
        assertNull(runBlocking { app.sessao.fluxoToken.first() })

        app.entrar()
        assertNotNull(runBlocking { app.sessao.fluxoToken.first() })
    }

    @Test
    fun encerrarSessaoVoltaAoLogin() {
        app.abrir(logado = true)
        // Ends the session outside the UI. The app must notice that the stored token is gone and
        // return to Login.
        runBlocking { encerrarSessao(app.sessao) }
        app.esperarTexto("ENTRAR NO FUTURO")
    }

    @Test
    fun musicaSegueARotaNoVolumeDoPerfil() {
        app.abrir()
        app.esperarTexto("ENTRAR NO FUTURO")
        assertEquals(R.raw.musica_login, shadowOf(musica()).sourceResId)
        app.entrar()
        // Polls until the player's left volume reaches 0.7, then checks that the track switched to
        // loop_mapa and is playing.
        app.compose.waitUntil(10_000) { shadowOf(musica()).leftVolume == 0.7f }
        assertEquals(R.raw.loop_mapa, shadowOf(musica()).sourceResId)
        assertEquals(true, musica()?.isPlaying)
    }

    @Test
    fun monitorDeRedeListaAsChamadas() {
        app.abrir()
        app.entrar()
        val semTexto = SemanticsMatcher("botão sem texto") {
            // Matches buttons that have no Text, meaning icon-only buttons. The last such node
            // opens the API log.
            it.config.getOrElseNullable(SemanticsProperties.Role) { null } == Role.Button && SemanticsProperties.Text !in it.config
        }
        app.compose.onAllNodes(semTexto).onLast().performClick()
        app.esperarTexto("LOGS DE API (DETALHADO)")
        val login = hasText("POST ${app.servidor.urlBase}autenticacao/autenticarPiloto.php", substring = true)
        // performScrollToNode fails when no entry matches, so these two scrolls assert that the
        // login POST and the missions GET were logged.
        app.compose.onNode(hasScrollAction()).performScrollToNode(login)
        app.compose.onNode(hasScrollAction()).performScrollToNode(hasText("GET ${app.servidor.urlBase}missoes/listar_disponiveis.php", substring = true))
    }
}
