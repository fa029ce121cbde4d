/*
 * Keeps one shared back-arrow composable, created once through composableLambdaInstance with a
 * fixed key and tracked = false, then cast so callers can pass it wherever a no-argument
 * composable is expected.
 */
package com.norlarix.ecobotst0s.ui.componentes

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.norlarix.ecobotst0s.ui.theme.cianoNeon

/** Singletons do compilador para Componentes Táticos. */
internal object ComposableSingletonsComponentesTaticosKt {

    /** Ícone de voltar. */
    @Suppress("UNCHECKED_CAST")
    val iconeVoltar: @Composable () -> Unit = composableLambdaInstance(
        key = -1261101413,
        tracked = false,
        block = @Composable {
            // The AutoMirrored arrow flips in right-to-left layouts, and the "Voltar" description
            // gives screen readers a label, unlike the arena copy.
            Icon(
                imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
                contentDescription = "Voltar",
                tint = cianoNeon,
            )
        },
    ) as @Composable () -> Unit
}
