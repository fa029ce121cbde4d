/*
 * Tests of the narrative, photo and QR missions, each started from the mission list. Dialogue
 * tests tap the "n / total" counter to step through lines and check the completion dialog and its
 * XP. Camera missions are fed through fotografar. fotografar clicks a button, checks that an
 * IMAGE_CAPTURE intent was started for a result, and answers it with a bitmap in the "data" extra.
 * For the QR mission that bitmap is a code rendered by ZXing. The request log and a direct API
 * read confirm what reached the server.
 */
package com.norlarix.ecobotst0s.ui.missoes

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.norlarix.ecobotst0s.ApoioTestes
import com.norlarix.ecobotst0s.data.network.ModuloRede
import com.norlarix.ecobotst0s.data.network.MonitorDeRede
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MissoesNarrativaFotoQrTest {
    @get:Rule val app = ApoioTestes()

    /** Taps [botao] and answers the camera app's request with [foto], as the system camera would. */
    private fun fotografar(botao: String, foto: Bitmap) {
        // Matching by text or by content description lets the same helper press the icon-only
        // "Capturar" button and the text button "ESCANEAR".
        app.compose.onNode(hasText(botao) or hasContentDescription(botao)).performClick()
        app.cenario!!.onActivity {
            // Robolectric records each activity started for a result. This takes the camera
            // request the click produced and fails if it was some other intent.
            val pedido = shadowOf(it).nextStartedActivityForResult
            assertEquals("android.media.action.IMAGE_CAPTURE", pedido.intent.action)
            // Without an output URI, the system camera returns a thumbnail Bitmap under the "data"
            // extra, so the app is answered the same way.
            shadowOf(it).receiveResult(pedido.intent, Activity.RESULT_OK, Intent().putExtra("data", foto))
        }
    }

    private fun qr(texto: String): Bitmap {
        // The BitMatrix is read as m[x, y]. Pixel index it maps to x = it % 240 and y = it / 240,
        // which is the row-major order that createBitmap(colors, width, height) expects: index 241
        // is pixel (1, 1).
        val m = QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, 240, 240)
        return Bitmap.createBitmap(IntArray(240 * 240) { if (m[it % 240, it / 240]) Color.BLACK else Color.WHITE }, 240, 240, Bitmap.Config.ARGB_8888)
    }

    private fun fotosNoMural() = MonitorDeRede.logs.count { "salvarFotoNoMural" in it.url }

    @Test
    fun npcEmOrdemSlideEConclusaoComRecompensas() {
        app.abrir(logado = true)
        app.iniciarDaLista("O GUARDIAO DO PARQUE")
        app.esperarTexto("> GUARDIAO_")
        app.esperarTexto("Piloto, o parque esta cheio de sucata.")
        // Tapping the counter advances the dialogue; after the last line, tapping "2 / 2"
        // completes the mission.
        app.compose.onNodeWithText("1 / 2").performClick()
        app.esperarTexto("Limpe o lago e volte a falar comigo.")
        app.compose.onNodeWithText("2 / 2").performClick()
        app.esperarTexto("MISSÃO CONCLUÍDA")
        app.esperarTexto("O GUARDIAO DO PARQUE CONCLUÍDA: +30 XP")
        // This is the XP entry in the completion dialog's reward list, separate from the message
        // line above it.
        app.esperarTexto("30 XP")
        app.compose.onNodeWithText("OK").performClick()

        // Closing the reward dialog with OK returns to the list, and the next narrative mission
        // opens with its own header.
        app.iniciarDaLista("ARQUIVO DO LAGO")
        app.esperarTexto("> ARQUIVO DE SISTEMA_")
        app.esperarTexto("Em 1954 o lago era limpo.")
    }

    @Test
    fun toqueDuranteADigitacaoMostraALinhaInteira() {
        app.abrir(logado = true)
        app.iniciarDaLista("O GUARDIAO DO PARQUE")
        app.esperarTexto("> GUARDIAO_")
        app.compose.onNodeWithText("1 / 2").performClick()
        // The clock advances only 300 ms after the tap. The whole first line is already shown, and
        // the counter still reads 1 / 2. So a tap during typing completes the line instead of
        // moving on.
        app.compose.mainClock.advanceTimeBy(300)
        app.compose.onNodeWithText("Piloto, o parque esta cheio de sucata.").assertExists()
        app.compose.onNodeWithText("1 / 2").assertExists()
    }

    @Test
    fun fotoVaiAoMuralEConcluiCancelarNaoEnvia() {
        app.abrir(logado = true)
        app.iniciarDaLista("FOTO DO LAGO")
        // Cancelling before taking a photo returns to the list with nothing uploaded.
        app.compose.onNodeWithContentDescription("Cancelar").performClick()
        app.esperarTexto("FOTO DO LAGO")
        assertEquals(0, fotosNoMural())

        app.iniciarDaLista("FOTO DO LAGO")
        // An empty 64×48 bitmap is enough; the content of the photo is not checked.
        fotografar("Capturar", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888))
        app.esperarTexto("FOTO DO LAGO CONCLUÍDA: +25 XP")
        // Mission 104 is Foto do Lago. The mural is read straight from the API to confirm the
        // single upload arrived.
        val mural = runBlocking { ModuloRede.criarServicoApi(app.sessao).obterFotosMural("104").body() }
        assertEquals(1, mural?.fotos?.size)
    }

    @Test
    fun qrDaMissaoConcluiOutroCodigoMostraARecusa() {
        app.abrir(logado = true)
        app.iniciarDaLista("TOTEM DE RECICLAGEM")
        // A code from another mission is refused, and the ESCANEAR button comes back so the player
        // can try again with the right code.
        fotografar("ESCANEAR", qr("ECO-OUTRO-0001"))
        app.esperarTexto("FALHA: CÓDIGO QR INVÁLIDO PARA ESTA MISSÃO")
        app.esperarTexto("ESCANEAR")
        fotografar("ESCANEAR", qr("ECO-TOTEM-0451"))
        app.esperarTexto("TOTEM DE RECICLAGEM CONCLUÍDA: +35 XP")
    }
}
