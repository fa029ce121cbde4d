/*
 * Reads a QR code from one still photo, not a live preview. The button launches
 * TakePicturePreview, the returned bitmap goes through lerQrCode, and any decoded text is passed
 * to onCodigoIdentificado. Loading and error state come from the caller. While estaCarregando is
 * true the button is replaced by a spinner, so no second capture can be started.
 */
package com.norlarix.ecobotst0s.ui.scanner

import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import com.norlarix.ecobotst0s.ui.theme.pretoAbsoluto
import com.norlarix.ecobotst0s.ui.theme.vermelhoAlerta

/** Lê o QR code de uma foto do app de câmera do sistema; devolve null se não houver código. */
private fun lerQrCode(foto: Bitmap): String? {
    // One Int per pixel, row after row, with a stride equal to the width; a 640x480 bitmap needs
    // 307,200 entries.
    val pixels = IntArray(foto.width * foto.height)
    foto.getPixels(pixels, 0, foto.width, 0, 0, foto.width, foto.height)
    return try {
        // Luminance is built from the pixels, HybridBinarizer turns it into black and white, and
        // MultiFormatReader tries every format it supports, not only QR. Any exception, including
        // the one thrown when nothing is found, becomes null.
        MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(foto.width, foto.height, pixels)))).text
    } catch (e: Exception) { null }
}

@Composable
fun TelaScanner(
    estaCarregando: Boolean,
    mensagemErro: String?,
    onCodigoIdentificado: (String) -> Unit,
    onVoltarAoMenu: () -> Unit
) {
    // A cancelled capture gives a null bitmap, and an unreadable photo gives null text. In both
    // cases the callback is skipped and no error is shown here.
    val lancadorCamera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { foto ->
        foto?.let(::lerQrCode)?.let(onCodigoIdentificado)
    }

    Column(
        Modifier.fillMaxSize().background(pretoAbsoluto).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("SCANNER QR", color = cianoNeon, fontWeight = FontWeight.Black)
        // TakePicturePreview takes no input, hence launch(null).
        if (estaCarregando) CircularProgressIndicator(color = cianoNeon)
        else Button(
            onClick = { lancadorCamera.launch(null) },
            colors = ButtonDefaults.buttonColors(containerColor = cianoNeon, contentColor = Color.Black)
        ) { Text("ESCANEAR") }
        mensagemErro?.let { Text(it, color = vermelhoAlerta) }
        OutlinedButton(onClick = onVoltarAoMenu) { Text("VOLTAR", color = Color.White) }
    }
}
