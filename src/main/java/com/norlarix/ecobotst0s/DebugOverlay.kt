/*
 * Shows a small translucent floating button at the top end of the screen that opens a modal dialog
 * with a black, rounded panel bordered in cianoNeon, whose contents are drawn by
 * debugOverlayContent. One remembered boolean state decides whether the panel is open: the button
 * sets it true, dismissing the dialog sets it false, and the state object itself goes to
 * debugOverlayContent so that code shares the same flag.
 */
package com.norlarix.ecobotst0s

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.norlarix.ecobotst0s.ui.theme.cianoNeon

@Composable
fun DebugOverlay() {
    // 1) Estado que controla se o painel está aberto ou fechado
    val estadoExibindo = remember { mutableStateOf(false) }
    // The delegated var reads and writes estadoExibindo, so both this function and
    // debugOverlayContent see the same value.
    var exibindo by estadoExibindo

    // 2) Pega o ClipboardManager atual
    val gerenciadorAreaTransferencia = LocalClipboardManager.current

    // The full-screen Box lets the button align to TopEnd, ignoring the Box's TopStart alignment.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // 3) FAB para abrir o overlay
        FloatingActionButton(
            onClick = { exibindo = true },
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 40.dp, end = 16.dp)
                .size(32.dp),
            containerColor = cianoNeon.copy(alpha = 0.5f),
            contentColor = Color.Black
        ) {
        }

        // 4) Exibe o diálogo preto apenas se exibindo == true
        if (exibindo) {
            // A back press or tap outside clears the flag, and the next recomposition removes the
            // dialog.
            Dialog(onDismissRequest = { exibindo = false }) {
                // Padding follows the size modifiers, so it insets the drawn panel inside the
                // full-width, 80%-height area instead of enlarging it.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.8f)
                        .padding(16.dp),
                    color = Color.Black,
                    shape = RoundedCornerShape(16.dp),
                    border = BorderStroke(2.dp, cianoNeon)
                ) {
                    // Conteúdo interno do overlay
                    debugOverlayContent(gerenciadorAreaTransferencia, estadoExibindo)
                }
            }
        }
    }
}
