/*
 * UI tests of the home screen, each run under Robolectric through the ApoioTestes rule. A test
 * opens the app logged in, then taps a map pin or the Missões tab and checks the texts of the
 * mission sheet or list that appears. Starting a mission is checked by polling which music
 * resource GerenciadorSom's player was built from. One test rebuilds the game server from an
 * edited seed before the app opens. Another posts photos through the API and then reads
 * MonitorDeRede's request log to see which mural pages the screen fetched.
 */
package com.norlarix.ecobotst0s.ui.home

import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import com.norlarix.ecobotst0s.ApoioTestes
import com.norlarix.ecobotst0s.R
import com.norlarix.ecobotst0s.data.network.CoordenadaSimples
import com.norlarix.ecobotst0s.data.network.ModuloRede
import com.norlarix.ecobotst0s.data.network.MonitorDeRede
import com.norlarix.ecobotst0s.data.network.RequisicaoFoto
import com.norlarix.ecobotst0s.util.GerenciadorSom
import com.norlarix.ecobotst0s.util.ResolutorMidia
import android.media.MediaPlayer
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.servidor.ServidorJogo

@RunWith(RobolectricTestRunner::class)
class TelaPrincipalTest {
    /**
     * JUnit builds a new instance of the class for each test, so each test gets its own rule and
     * its own server, and replacing app.servidor in one test leaves the others untouched.
     */
    @get:Rule val app = ApoioTestes()

    /**
     * GerenciadorSom is an object, so its private mediaPlayer field is read by reflection from
     * that single instance. The Robolectric shadow then gives the raw resource id the player was
     * created from. The result is null while no player exists, so waitUntil keeps polling until a
     * track is set.
     */
    private fun musica() = (GerenciadorSom::class.java.getDeclaredField("mediaPlayer")
        .apply { isAccessible = true }.get(GerenciadorSom) as MediaPlayer?)?.let { shadowOf(it).sourceResId }

    @Test
    fun mapaMostraOsPinosDoRaioEAFichaIniciaAMissao() {
        app.abrir(logado = true)
        app.tocarPino("Sucata Errante")
        // Eight pins are drawn, and the seeded mission Marco da Se must not be one of them.
        assertEquals(8, app.pinos().size)
        assertTrue(app.pinos().none { it.title == "Marco da Se" })
        // These are the sheet for Sucata Errante: its title in upper case, its description, the XP
        // reward, both reward items, and the level and energy it requires.
        listOf("SUCATA ERRANTE", "Derrote o robo de sucata.", "80 XP TÁTICO", "Garra Magnetica", "Escudo de Sucata",
            "SINCRONIA NEURAL (NÍVEL): 1", "RESERVA DE ENERGIA: 10 EN").forEach { app.esperarTexto(it) }
        // A reward item not in the inventory opens its briefing with the basic data only.
        app.compose.onNodeWithText("Garra Magnetica").performClick()
        app.esperarTexto("Dados táticos deste hardware estão criptografados até o recebimento.")
        app.compose.onNodeWithText("EQUIPADO").performClick()
        app.compose.onNodeWithText("INICIAR MISSÃO").performClick()
        // Starting this mission switches the player to the battle track, and this wait of up to 10
        // s is what confirms the mission started.
        app.compose.waitUntil(10_000) { musica() == R.raw.musica_batalha }
    }

    @Test
    fun fichaTrocaOInicioPeloAvisoDeNivelOuDeEnergia() {
        // The default seed is edited as JSON before the server is rebuilt. Mission 108, the vault
        // mission Bunker Subterraneo tapped below, gets a minimum level of 3, and mission 107 gets
        // an energy cost of 99.
        val semente = JSONObject(ServidorJogo.lerSementePadrao())
        val missoes = semente.getJSONArray("missoes")
        for (i in 0 until missoes.length()) missoes.getJSONObject(i).let {
            when (it.getString("id")) { "108" -> it.put("nivelMinimo", 3); "107" -> it.put("custoEnergia", 99) }
        }
        // The new server has its own address, so both the API base URL and the media host are
        // repointed before abrir. Without this, the app would still call the stopped server.
        app.servidor.parar()
        app.servidor = ServidorJogo(semente.toString()).iniciar()
        ModuloRede.URL_BASE = app.servidor.urlBase
        ResolutorMidia.HOST_BASE = app.servidor.hostMidia
        app.abrir(logado = true)
        app.tocarPino("Bunker Subterraneo")
        app.esperarTexto("SINCRONIA INSUFICIENTE")
        // When the level is too low, the sheet shows the warning in place of the start button.
        assertEquals(0, app.compose.onAllNodes(hasText("INICIAR MISSÃO")).fetchSemanticsNodes().size)
        // The sheet is closed through its "Fechar" content description before the next pin is
        // tapped.
        app.compose.onNode(hasContentDescription("Fechar")).performClick()
        app.tocarPino("Patrulha P2P")
        app.esperarTexto("ENERGIA CRÍTICA")
        // The energy warning leaves the rest of the sheet in place, and these texts come from
        // below it.
        app.esperarTexto("PONTO DE PARTIDA")
        app.esperarTexto("MARQUISE")
    }

    @Test
    fun muralDeUmaMissaoFotoMostraAsFotosDoServidorPaginaAPagina() {
        // A session is stored first so that app.sessao can authorise the direct API calls made
        // before the app opens.
        app.guardarSessao()
        val api = ModuloRede.criarServicoApi(app.sessao)
        // Twelve photos for mission 104 (Foto do Lago). RegrasJogo.fotosMural serves ten to a
        // page, so page 1 holds ten photos and page 2 holds two.
        runBlocking { repeat(12) { api.enviarFotoMural(RequisicaoFoto("104", "aW1n", CoordenadaSimples(ApoioTestes.LAT, ApoioTestes.LON))) } }
        app.abrir(logado = true)
        app.tocarPino("Foto do Lago")
        app.compose.onNodeWithText("VER MURAL TÁTICO").performClick()
        app.esperar(hasContentDescription("FALCAO_VERDE"))
        // The mural is picked as the lazy list that contains a photo by FALCAO_VERDE. This tells
        // it apart from any other scrollable list on screen.
        val mural = app.compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasContentDescription("FALCAO_VERDE")))
        // Index 10 lies past the first page's items 0 to 9, so reaching it makes the screen
        // request page 2.
        mural.performScrollToIndex(10)
        app.compose.waitUntil(10_000) { paginasPedidas() == listOf("1", "2") }
        // Index 12 lies past the last of the twelve photos, where the end message is shown. The
        // assertion below then checks that no third page was requested.
        mural.performScrollToIndex(12)
        app.esperarTexto("ENVIE MAIS FOTOS PARA EXPANDIR O MURAL.")
        assertEquals(listOf("1", "2"), paginasPedidas())
    }

    /**
     * The log lists requests newest first, so reversing it gives the order the pages were
     * requested. substringAfter keeps everything after "pagina=", so this works only while pagina
     * is the last query parameter.
     */
    private fun paginasPedidas() = MonitorDeRede.logs.filter { "obterFotosDaMissao" in it.url }
        .map { it.url.substringAfter("pagina=") }.reversed()

    @Test
    fun abaMissoesListaAsMissoesDoRaioEOToqueIniciaUma() {
        app.abrir(logado = true)
        app.compose.onNodeWithText("Missões").performClick()
        app.esperarTexto("OBJETIVOS NO ALCANCE")
        app.esperarTexto("O GUARDIAO DO PARQUE")
        // A lazy list composes only the rows near the viewport, so the list is scrolled until the
        // Bunker row exists before it is checked or tapped.
        app.compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("BUNKER SUBTERRANEO"))
        // The row's type label is "VAULT · " followed by more text, so only a substring match
        // finds it.
        app.esperarTexto("VAULT · ", substring = true)
        assertEquals(0, app.compose.onAllNodes(hasText("MARCO DA SE")).fetchSemanticsNodes().size)
        app.compose.onNodeWithText("BUNKER SUBTERRANEO").performClick()
        app.compose.onNodeWithText("INICIAR MISSÃO").performClick()
        // Starting the vault mission switches the player to the vault track.
        app.compose.waitUntil(10_000) { musica() == R.raw.musica_vault }
    }
}
