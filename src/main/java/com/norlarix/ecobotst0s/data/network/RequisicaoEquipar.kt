/*
 * Request body carrying an item id and an action string, mapped to JSON by Moshi.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequisicaoEquipar(
    @Json(name = "idItem") val idItem: String,
    @Json(name = "acao") val acao: String
)
