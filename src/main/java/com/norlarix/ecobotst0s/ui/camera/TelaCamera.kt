package com.norlarix.ecobotst0s.ui.camera

import android.graphics.Bitmap
import android.util.Base64
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import com.norlarix.ecobotst0s.ui.theme.pretoAbsoluto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream

/**
 * A câmera é o app de câmera do sistema: a foto volta como resultado, vira um JPEG em Base64 e
 * segue com a posição em que foi tirada.
 */
@Composable
fun TelaCamera(onCapture: (String, Double, Double) -> Unit, onCancel: () -> Unit) {
    val contexto = LocalContext.current
    val escopo = rememberCoroutineScope()
    // A cancelled capture returns null and leaves the screen as it is.
    val lancadorCamera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { foto ->
        if (foto != null) escopo.launch {
            val saida = ByteArrayOutputStream()
            foto.compress(Bitmap.CompressFormat.JPEG, 80, saida)
            val b64 = Base64.encodeToString(saida.toByteArray(), Base64.NO_WRAP)
            // Without a fix the position is reported as 0.0, 0.0.
            val local = try {
                val provedor = LocationServices.getFusedLocationProviderClient(contexto)
                withContext(Dispatchers.IO) { Tasks.await(provedor.lastLocation) }
            } catch (e: Exception) { null }
            onCapture(b64, local?.latitude ?: 0.0, local?.longitude ?: 0.0)
        }
    }

    Box(Modifier.fillMaxSize().background(pretoAbsoluto)) {
        IconButton(onClick = onCancel, modifier = Modifier.align(Alignment.TopStart).padding(16.dp),
            content = ComposableSingletonsTelaCameraKt.iconeCancelar)
        Button(
            onClick = { lancadorCamera.launch(null) },
            modifier = Modifier.align(Alignment.BottomCenter).padding(32.dp).size(80.dp),
            shape = CircleShape,
            contentPadding = PaddingValues(0.dp),
            colors = ButtonDefaults.buttonColors(containerColor = cianoNeon),
            content = ComposableSingletonsTelaCameraKt.iconeCaptura
        )
    }
}
