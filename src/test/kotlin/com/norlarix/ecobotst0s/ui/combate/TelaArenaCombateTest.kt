/*
 * Robolectric tests of the battle arena entered from the Missões list. One test plays weapon turns
 * until victory and checks that the mission completes with its reward. The other flees and checks
 * that a second battle starts with no leftover result or log lines.
 */
package com.norlarix.ecobotst0s.ui.combate

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.norlarix.ecobotst0s.ApoioTestes
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TelaArenaCombateTest {
    @get:Rule val app = ApoioTestes()

    private fun clicar(texto: String) = app.compose.onNodeWithText(texto).performClick()
    private fun existe(texto: String, parte: Boolean = false) =
        app.compose.onAllNodes(hasText(texto, parte)).fetchSemanticsNodes().isNotEmpty()

    /** From the mission list, opens the BATALHA mission's sheet and starts it. */
    private fun entrarNaArena() {
        // Returns only once the arena header and the enemy's full 60/60 HP are shown.
        app.esperarTexto("SUCATA ERRANTE")
        clicar("SUCATA ERRANTE")
        app.esperarTexto("INICIAR MISSÃO")
        clicar("INICIAR MISSÃO")
        app.esperarTexto("Sucata Errante · NV 2")
        app.esperarTexto("HP 60/60")
    }

    @Test
    fun armaJogaTurnosDoServidorAteAVitoriaQueConcluiAMissao() {
        app.abrir(logado = true)
        app.irPara("Missões")
        entrarNaArena()
        clicar("Canhao de Plasma 10EN")
        app.esperarTexto("PILOTO USOU CANHAO DE PLASMA", substring = true)
        val linha = app.textos().first { it.contains("PILOTO USOU CANHAO DE PLASMA") }
        // Damage is read from the log line, so "14 DE DANO" gives 14 and an expected HP of 60 - 14
        // = 46, without depending on a fixed damage value.
        val dano = Regex("(\\d+) DE DANO").find(linha)!!.groupValues[1].toInt()
        app.esperarTexto("HP ${60 - dano}/60")
        app.esperarTexto("SUCATA ERRANTE ATACOU", substring = true)

        // A click while the last turn still plays is ignored; keep attacking until the end shows.
        app.compose.waitUntil(60_000) {
            if (existe("Canhao de Plasma 10EN")) clicar("Canhao de Plasma 10EN")
            // Each poll runs half a second of main-looper work, so a turn can finish before the
            // next click is tried.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            existe("VITÓRIA")
        }
        // Victory must leave the enemy at 0 HP.
        assertTrue(existe("HP 0/60"))
        clicar("CONTINUAR")
        app.esperarTexto("MISSÃO CONCLUÍDA")
        // The completion screen is expected to list Garra Magnetica after CONTINUAR.
        app.esperarTexto("Garra Magnetica")
    }

    @Test
    fun fugirEncerraSemConcluirEUmaNovaBatalhaComecaLimpa() {
        app.abrir(logado = true)
        app.irPara("Missões")
        entrarNaArena()
        clicar("FUGIR")
        app.esperarTexto("DERROTA")
        clicar("CONTINUAR")
        entrarNaArena()
        // No completion, defeat or flee log text may carry over into the new battle.
        assertTrue(!existe("MISSÃO CONCLUÍDA") && !existe("DERROTA") && !existe("PILOTO RECUOU DO COMBATE", true))
        app.esperarTexto("Canhao de Plasma 10EN")
    }
}
