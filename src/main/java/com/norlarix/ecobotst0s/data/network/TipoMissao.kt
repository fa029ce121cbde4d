/*
 * Enumerates the kinds of mission the app distinguishes.
 */
package com.norlarix.ecobotst0s.data.network

enum class TipoMissao {
    NPC,
    SLIDE,
    BATALHA,
    FOTO,
    SCAN,
    CORRIDA,
    VAULT,
    P2P
}
