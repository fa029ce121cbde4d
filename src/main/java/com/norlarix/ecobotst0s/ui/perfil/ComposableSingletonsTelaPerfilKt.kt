package com.norlarix.ecobotst0s.ui.perfil

import androidx.compose.runtime.Composable
import com.norlarix.ecobotst0s.ui.componentes.TopAppBarTatica

// Singleton por padrão do Jetpack Compose para otimização de recomposição
internal object ComposableSingletonsTelaPerfilKt {
    /**
     * Top bar lambda kept as one instance and reused across recompositions.
     */
    internal val barraTopoPerfil: @Composable () -> Unit = {
        TopAppBarTatica("CENTRO DE IDENTIDADE")
    }
}
