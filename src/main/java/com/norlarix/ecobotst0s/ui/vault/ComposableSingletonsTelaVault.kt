/*
 * Supplies a back-arrow icon as a shared composable lambda; the icon has no content description,
 * and its auto-mirrored arrow flips direction in right-to-left layouts.
 */
package com.norlarix.ecobotst0s.ui.vault

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Being an object, its lambda is created once and every caller reuses that same instance.
 */
internal object ComposableSingletonsTelaVault {
    // Ícone de voltar em vermelho translúcido
    internal val iconeVoltarVault: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Rounded.ArrowBack,
            contentDescription = null,
            tint = Color.Red.copy(alpha = 0.6f)
        )
    }
}
