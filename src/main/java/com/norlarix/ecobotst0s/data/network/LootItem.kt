/*
 * Holds one loot entry; chance is 100 when not given.
 */
package com.norlarix.ecobotst0s.data.network

data class LootItem(
    val tipo: String,
    val nome: String,
    val quantidade: Int,
    val idReferencia: String,
    val chance: Int = 100
)
