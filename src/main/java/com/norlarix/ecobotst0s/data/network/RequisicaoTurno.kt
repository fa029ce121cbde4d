/*
 * Request with a required action string and an optional equipment id that defaults to null.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequisicaoTurno(
    @Json(name = "acao") val acao: String,
    @Json(name = "idEquipamento") val idEquipamento: String? = null
)
