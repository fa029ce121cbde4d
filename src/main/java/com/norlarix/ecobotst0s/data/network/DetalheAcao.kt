/*
 * Describes one combat action. The JSON keys quem and danoTipo map to autor and elemento, and
 * acertou defaults to true.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DetalheAcao(
    @param:Json(name = "quem") val autor: String,
    @param:Json(name = "acao") val acao: String,
    @param:Json(name = "danoTipo") val elemento: String?,
    @param:Json(name = "acertou") val acertou: Boolean? = true
)
