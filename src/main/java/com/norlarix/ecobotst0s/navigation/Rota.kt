/*
 * Navigation destinations form a sealed set of serializable Navigation 3 keys. Screens without
 * arguments are singleton objects. Screens tied to a mission are data classes, so keys with equal
 * arguments compare equal.
 */
package com.norlarix.ecobotst0s.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

sealed interface Rota : NavKey {
    @Serializable data object Splash : Rota
    @Serializable data object Login : Rota
    @Serializable data object Home : Rota
    @Serializable data object Perfil : Rota
    @Serializable data object Inventario : Rota
    @Serializable data object ListaMissoes : Rota
    @Serializable data object Progresso : Rota
    /**
     * Scanner can be opened without a mission, since idMissao defaults to null.
     */
    @Serializable data class Scanner(val idMissao: String? = null) : Rota
    @Serializable data class Vault(val idMissao: String) : Rota
    @Serializable data class Camera(val idMissao: String) : Rota
    @Serializable data class Batalha(val idMissao: String) : Rota
    @Serializable data class Corrida(val idMissao: String) : Rota
    /**
     * imagemFundo is optional here and in MissaoNpc, defaulting to null.
     */
    @Serializable data class MissaoSlide(val idMissao: String, val imagemFundo: String? = null) : Rota
    @Serializable data class MissaoNpc(val idMissao: String, val imagemFundo: String? = null) : Rota
}
