/*
 * Request body naming an enemy, with an optional mission id that defaults to null.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequisicaoIniciarBatalha(
    @Json(name = "idDoInimigo") val idDoInimigo: String,
    @Json(name = "idDaMissao") val idDaMissao: String? = null
)
