/*
 * Lists five rarity levels; their ordinals follow this declared order.
 */
package com.norlarix.ecobotst0s.data.network

enum class Raridade {
    COMUM, INCOMUM, RARO, EPICO, LENDARIO
}
