/*
 * Tests of the vault screen. Each test opens mission 108 from the list, sometimes after rebuilding
 * the server with an edited vault grid. The tests press the arrow controls and check the log
 * lines, the music track, SoundPool playbacks, and the moverVault commands that reached the
 * server. comando waits for each command's server request, except for collisions.
 */
package com.norlarix.ecobotst0s.ui.vault

import android.media.MediaPlayer
import android.media.SoundPool
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.norlarix.ecobotst0s.ApoioTestes
import com.norlarix.ecobotst0s.R
import com.norlarix.ecobotst0s.data.network.ModuloRede
import com.norlarix.ecobotst0s.data.network.MonitorDeRede
import com.norlarix.ecobotst0s.util.GerenciadorSom
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.servidor.ServidorJogo

@RunWith(RobolectricTestRunner::class)
class TelaVaultTest {
    @get:Rule val app = ApoioTestes()

    /**
     * This is the same reflective read of GerenciadorSom's player as in TelaPrincipalTest,
     * returning the raw resource id of the current track.
     */
    private fun musica() = (GerenciadorSom::class.java.getDeclaredField("mediaPlayer")
        .apply { isAccessible = true }.get(GerenciadorSom) as MediaPlayer?)?.let { shadowOf(it).sourceResId }

    /** Restarts the stand-in server with the seeded vault mission (108) changed by [mudar]. */
    private fun vaultSemeado(mudar: (JSONObject) -> Unit) {
        val semente = JSONObject(ServidorJogo.lerSementePadrao())
        val missoes = semente.getJSONArray("missoes")
        (0 until missoes.length()).map { missoes.getJSONObject(it) }.first { it.getString("id") == "108" }.let(mudar)
        app.servidor.parar()
        app.servidor = ServidorJogo(semente.toString()).iniciar()
        // Only the API base URL is repointed here.
        ModuloRede.URL_BASE = app.servidor.urlBase
    }

    /** Starts the VAULT mission from the mission list, as a player does. */
    private fun abrirVault() {
        app.abrir(logado = true)
        app.iniciarDaLista("BUNKER SUBTERRANEO")
    }

    /** The commands the server was sent, oldest first. */
    private fun movimentos() = MonitorDeRede.logs.filter { "moverVault" in it.url }
        .map { JSONObject(it.reqCorpo).getString("comando") }.reversed()

    /** Presses a control and waits for the line it brings to the log and for the server's answer. */
    private fun comando(botao: String, linha: String) {
        // The request count is taken before the press, so the wait below ends only on a new
        // request. A collision is handled on the device without a server call, so waiting for a
        // request there would time out.
        val antes = movimentos().size
        app.esperarTexto(botao)
        app.compose.onNodeWithText(botao).performClick()
        app.esperarTexto("> ${linha.uppercase()}")
        if (!linha.startsWith("COLISÃO")) app.compose.waitUntil(10_000) { movimentos().size > antes }
    }

    @Test
    fun vaultGiraAvancaParaNaParedeEOEncontroAbreABatalha() {
        abrirVault()
        app.esperarTexto("LESTE")
        app.esperarTexto("> ACESSO LIBERADO: BUNKER 01")
        app.esperarTexto("> ENTRADA DO BUNKER. SINAIS HOSTIS A LESTE.")
        assertEquals(R.raw.musica_vault, musica())
        // Headings run 0 east, 1 south, 2 west, 3 north. Left adds 3 and right adds 1, modulo 4,
        // so from east (0) left gives (0 + 3) % 4 = 3, north, and right then gives (3 + 1) % 4 =
        // 0, east.
        comando("◀", "VOLTADO PARA NORTE")
        app.esperarTexto("NORTE")
        comando("▲", "COLISÃO: OBSTÁCULO À FRENTE.")
        comando("▶", "VOLTADO PARA LESTE")
        // A step east adds 1 to the column, so reaching (2, 1) means the entrance is at column 1,
        // row 1.
        comando("▲", "AVANÇOU PARA (2, 1)")
        // The wall stopped the step on the device: the server heard only the turns and the one step.
        assertEquals(listOf("ESQUERDA", "DIREITA", "FRENTE"), movimentos())
        app.compose.onNodeWithText("▲").performClick()
        // The next cell east holds an encounter, and stepping into it switches to the battle
        // track.
        app.compose.waitUntil(10_000) { musica() == R.raw.musica_batalha }
    }

    @Test
    fun semParedeNaBordaOPassoParaForaNaoSai() {
        // The vault is one row, "E0S", with the player facing west (2). Column -1 lies outside the
        // grid, and RegrasJogo reads outside cells as a wall, so the step west from column 0 is
        // blocked.
        vaultSemeado { it.getJSONObject("vault").put("olhandoPara", 2).put("grade", JSONArray(listOf("E0S"))) }
        abrirVault()
        app.esperarTexto("OESTE")
        app.compose.onNodeWithText("▲").performClick()
        comando("▶", "VOLTADO PARA NORTE")
        // The blocked step sent nothing, so the turn to north, (2 + 1) % 4 = 3, is the only
        // command the server received.
        assertEquals(listOf("DIREITA"), movimentos())
    }

    @Test
    fun oSomDoGiroTocaQuandoCarrega() {
        abrirVault()
        comando("◀", "VOLTADO PARA NORTE")
        val sons = shadowOf(GerenciadorSom::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(GerenciadorSom) as SoundPool)
        // Before Robolectric is told that the turn sound has loaded, the first turn leaves no
        // playback of it.
        assertFalse(sons.wasResourcePlayed(R.raw.sfx_vault_giro))
        sons.notifyResourceLoaded(R.raw.sfx_vault_giro, true)
        comando("▶", "VOLTADO PARA LESTE")
        assertEquals(2, sons.getResourcePlaybacks(R.raw.sfx_vault_giro).size)
    }

    @Test
    fun aSaidaConcluiAMissao() {
        // This 5×5 grid has its entrance at (1, 1) facing east and its exit S at (1, 3). The route
        // runs east to (3, 1), turns south, and goes down to (3, 3), where the seeded vault text
        // replaces the usual "AVANÇOU" line. From there it turns west, goes to (2, 3), and the
        // last step reaches the exit.
        vaultSemeado { it.getJSONObject("vault").put("grade", JSONArray(listOf("WWWWW", "WE00W", "WWW0W", "WS00W", "WWWWW"))) }
        abrirVault()
        comando("▲", "AVANÇOU PARA (2, 1)")
        comando("▲", "AVANÇOU PARA (3, 1)")
        comando("▶", "VOLTADO PARA SUL")
        comando("▲", "AVANÇOU PARA (3, 2)")
        comando("▲", "A saida fica a oeste.")
        comando("▶", "VOLTADO PARA OESTE")
        comando("▲", "AVANÇOU PARA (2, 3)")
        app.compose.onNodeWithText("▲").performClick()
        app.esperarTexto("MISSÃO CONCLUÍDA")
    }

    @Test
    fun vaultRecusadoMostraAMensagemEFecha() {
        // Without the "vault" key the server refuses to enter, and the screen shows the refusal
        // and then closes.
        vaultSemeado { it.remove("vault") }
        abrirVault()
        app.esperarTexto("VAULT NEGADO: VAULT DESCONHECIDO")
        // Closed: the bottom menu, hidden on the vault, is back over the mission list.
        app.esperarTexto("Mapa")
        // Closing the vault puts the map loop back on the player.
        assertEquals(R.raw.loop_mapa, musica())
    }
}
