package com.norlarix.ecobotst0s.ui.hud

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Singleton por padrão do Jetpack Compose para otimização de recomposição
internal object ComposableSingletonsTelaHudCorridaKt {
    /**
     * Close icon lambda kept as one shared instance, so every recomposition reuses it instead of
     * allocating again.
     */
    internal val iconeDesistir: @Composable () -> Unit = {
        Icon(Icons.Rounded.Close, contentDescription = "Desistir", tint = Color.White)
    }
}
