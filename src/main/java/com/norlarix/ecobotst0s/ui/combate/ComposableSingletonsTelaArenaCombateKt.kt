/*
 * Holds one back-arrow composable, built once by composableLambdaInstance under a fixed key with
 * tracking off, then cast to a plain no-argument composable type so it fits ordinary composable
 * slots.
 */
package com.norlarix.ecobotst0s.ui.combate

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.norlarix.ecobotst0s.ui.theme.cianoNeon

/** Singletons do compilador para UI da Arena de Combate. */
internal object ComposableSingletonsTelaArenaCombateKt {

    /** Ícone de voltar. */
    @Suppress("UNCHECKED_CAST")
    val iconeVoltarArena: @Composable () -> Unit = composableLambdaInstance(
        key = 194810600,
        tracked = false,
        block = @Composable {
            // The null contentDescription makes the arrow decorative, so screen readers announce
            // no label for it; the tint comes from the shared cianoNeon theme color.
            Icon(
                imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
                contentDescription = null,
                tint = cianoNeon,
            )
        },
    ) as @Composable () -> Unit
}
