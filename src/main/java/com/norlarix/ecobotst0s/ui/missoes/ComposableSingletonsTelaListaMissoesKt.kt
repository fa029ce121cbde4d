/*
 * Holds the mission list header as a single shared lambda instance rather than one rebuilt on each
 * recomposition.
 */
package com.norlarix.ecobotst0s.ui.missoes

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norlarix.ecobotst0s.ui.theme.cianoNeon

// Singleton por padrão do Jetpack Compose para otimização de recomposição
internal object ComposableSingletonsTelaListaMissoesKt {
    /**
     * The LazyItemScope receiver lets it be passed directly as a lazy list item's content.
     */
    internal val cabecalhoObjetivos: @Composable LazyItemScope.() -> Unit = {
        Text(modifier = Modifier.padding(bottom = 8.dp), text = "OBJETIVOS NO ALCANCE", color = cianoNeon, fontSize = 12.sp, fontWeight = FontWeight.Black)
    }
}
