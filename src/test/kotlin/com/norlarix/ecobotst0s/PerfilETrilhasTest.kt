/*
 * Robolectric tests for a logged-in pilot's Perfil and Trilhas tabs. The profile test checks the
 * seeded stats, edits the name and radar radius, sees the new radius on the map tab and logs out.
 * The trails test checks percentages and point states before and after completing a mission
 * directly through the API.
 */
package com.norlarix.ecobotst0s

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import com.norlarix.ecobotst0s.data.network.ModuloRede
import com.norlarix.ecobotst0s.data.network.RequisicaoCompletarMissao
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PerfilETrilhasTest {
    @get:Rule val app = ApoioTestes()

    /**
     * Off-screen lazy items are not in the semantics tree, so the list is scrolled until the text
     * is composed.
     */
    private fun ate(texto: String) = app.compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(texto))
    /**
     * A text field is found by its label text combined with the set-text action.
     */
    private fun campo(rotulo: String) = app.compose.onNode(hasSetTextAction() and hasText(rotulo))

    @Test
    fun perfilMostraSalvaNomeERaioESaiParaOLogin() {
        app.abrir(logado = true)
        app.irPara("Perfil")
        app.esperarTexto("FALCAO_VERDE")
        listOf("RECRUTA", "SINCRONIA NEURAL (NÍVEL 1)", "40 / 100 XP", "VIDA", "120", "ATAQUE", "17").forEach { app.esperarTexto(it) }
        ate("GALERIA DE CONDECORAÇÕES")
        assertEquals(0, app.compose.onAllNodes(hasText("NENHUMA CONQUISTA DETECTADA")).fetchSemanticsNodes().size)

        ate("RAIO DO RADAR (M)")
        campo("NOME TÁTICO").performTextReplacement("CORUJA_AZUL")
        campo("RAIO DO RADAR (M)").performTextReplacement("1500")
        ate("SALVAR ALTERAÇÕES")
        app.compose.onNodeWithText("SALVAR ALTERAÇÕES").performClick()
        app.irPara("Mapa")
        app.esperarTexto("VARREDURA: 1500M")
        app.irPara("Perfil")
        app.esperarTexto("CORUJA_AZUL")
        ate("ENCERRAR SESSÃO")
        app.compose.onNodeWithText("ENCERRAR SESSÃO").performClick()
        app.esperarTexto("ENTRAR NO FUTURO")
    }

    @Test
    fun trilhasMostramPercentualEPontosEAvancamComAMissao() {
        app.abrir(logado = true)
        app.irPara("Trilhas")
        app.esperarTexto("TRILHA DO LAGO")
        app.esperarTexto("TRILHA DE COMBATE")
        // Both seeded trails start at 0%, so exactly two nodes show that text.
        assertEquals(2, app.compose.onAllNodes(hasText("0%")).fetchSemanticsNodes().size)
        app.esperar(hasText("O Guardiao do Parque") and hasContentDescription("PENDENTE"))

        // Completes mission 101 through the API with the stored session, without using the UI. The
        // test then leaves the tab and reopens it before expecting the new values.
        runBlocking { ModuloRede.criarServicoApi(app.sessao).completarMissao(RequisicaoCompletarMissao(idDaMissao = "101")) }
        app.irPara("Mapa")
        app.irPara("Trilhas")
        // The screen shows only the whole part of the server's percentage.
        app.esperarTexto("33%")
        app.esperar(hasText("O Guardiao do Parque") and hasContentDescription("CONCLUÍDO"))
        app.esperar(hasText("Arquivo do Lago") and hasContentDescription("PENDENTE"))
    }
}
