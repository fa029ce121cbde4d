package com.norlarix.ecobotst0s.ui.camera

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Camera
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Singletons do compilador para a UI da câmera. */
internal object ComposableSingletonsTelaCameraKt {

    /** Ícone do botão de cancelar. */
    @Suppress("UNCHECKED_CAST")
    val iconeCancelar: @Composable () -> Unit = composableLambdaInstance(
        key = -1381783370,
        tracked = false,
        block = @Composable {
            // Built once with a fixed key and no tracking, so every use shares this instance. The
            // icon keeps its default size, and "Cancelar" is what screen readers announce. White
            // tint, unlike the black capture icon below.
            Icon(imageVector = Icons.Rounded.Close, contentDescription = "Cancelar", tint = Color.White)
        },
    ) as @Composable () -> Unit

    /** Conteúdo do botão de captura. */
    // A plain lambda: a ComposableLambda cast to a receiver function type fails at run time.
    val iconeCaptura: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Camera,
            contentDescription = "Capturar",
            modifier = Modifier.size(40.dp),
            tint = Color.Black,
        )
    }
}
