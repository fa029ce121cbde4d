package com.norlarix.ecobotst0s.ui.inventario

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.norlarix.ecobotst0s.ApoioTestes
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InventarioTest {
    @get:Rule val app = ApoioTestes()

    // An item cell (a filled slot or a stock item): clickable, enabled, showing only the icon.
    private val celula = SemanticsMatcher("célula de item") {
        SemanticsActions.OnClick in it.config && SemanticsProperties.Disabled !in it.config &&
            SemanticsProperties.Text !in it.config && SemanticsProperties.Role !in it.config
    }

    private fun celulas() = app.compose.onAllNodes(celula)
    private fun clicar(texto: String) = app.compose.onNodeWithText(texto).performClick()
    private fun abrirCelula(i: Int, texto: String) {
        celulas()[i].performClick()
        app.esperarTexto(texto)
    }
    private fun esperarCelulas(n: Int) = app.compose.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        celulas().fetchSemanticsNodes().size == n
    }

    @Test
    fun statusChassiEstoqueEquiparDesequiparDescartar() {
        app.abrir(logado = true)
        app.irPara("Inventário")
        listOf("STATUS DO ECOBOT", "100/120", "NÍVEL 1", "CHASSI URBANO MK1", "MATERIAL: LIGA RECICLADA", "1/2", "1/1")
            .forEach { app.esperarTexto(it) }

        // ARMA tab: slots Canhao de Plasma and Celula de Reparo, stock Lamina EMP and Lancador Quimico.
        app.compose.onNode(hasScrollAction()).performScrollToNode(hasText("ARMA"))
        clicar("ARMA")
        esperarCelulas(4)
        abrirCelula(3, "LANCADOR QUIMICO")
        clicar("INSTALAR HARDWARE")
        app.esperarTexto("2/2")
        esperarCelulas(4)

        // Both weapon slots taken: the other stock weapon offers no install.
        abrirCelula(3, "LAMINA EMP")
        app.esperarTexto("LIBERE UM SLOT")
        assertTrue(app.compose.onAllNodes(hasText("INSTALAR HARDWARE")).fetchSemanticsNodes().isEmpty())
        clicar("FECHAR")

        // The weapon slots hold Canhao de Plasma and Lancador Quimico: unequip the second.
        abrirCelula(1, "LANCADOR QUIMICO")
        app.esperarTexto("✅ Equipado")
        clicar("DESEQUIPAR")
        app.esperarTexto("1/2")
        esperarCelulas(4)

        // Discard asks first; confirming removes the item from the stock.
        abrirCelula(3, "LANCADOR QUIMICO")
        clicar("DESCARTAR")
        app.esperarTexto("Confirmar Descarte")
        clicar("CONFIRMAR DESCARTE")
        esperarCelulas(3)
        abrirCelula(2, "LAMINA EMP")
    }
}
