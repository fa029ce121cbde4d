/*
 * Describes one reward decoded by Moshi. Every field is optional: a missing nome becomes "Item
 * Desconhecido" and a missing quantidade becomes 1.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Recompensa(
    @Json(name = "tipo") val tipo: String? = null,
    @Json(name = "nome") val nome: String? = "Item Desconhecido",
    @Json(name = "quantidade") val quantidade: Int? = 1,
    @Json(name = "icone") val icone: String? = null,
    @Json(name = "raridade") val raridade: String? = null
)
