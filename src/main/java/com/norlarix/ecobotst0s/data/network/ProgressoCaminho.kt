/*
 * Holds one path progress record decoded by Moshi, with JSON keys such as nomeDoCaminho mapped to
 * shorter property names.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only id and nomeCaminho are required; the other four properties take their defaults when absent.
 */
@JsonClass(generateAdapter = true)
data class ProgressoCaminho(
    @Json(name = "id") val id: String,
    @Json(name = "nomeDoCaminho") val nomeCaminho: String,
    @Json(name = "descricaoDoCaminho") val descricao: String? = null,
    @Json(name = "tipoDeCaminho") val tipo: String? = null,
    @Json(name = "percentualConcluido") val percentualConcluido: Float? = 0f,
    @Json(name = "nos") val nos: List<PontoTrilha>? = emptyList()
)
