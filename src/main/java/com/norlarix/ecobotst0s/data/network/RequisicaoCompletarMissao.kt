/*
 * Carries the fields sent to complete a mission. Every property is nullable with a null default,
 * so an instance can be built from any subset of them, and each @Json annotation fixes its JSON
 * key name.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequisicaoCompletarMissao(
    @Json(name = "idDaMissao") val idDaMissao: String? = null,
    @Json(name = "lat") val lat: Double? = null,
    @Json(name = "lng") val lng: Double? = null,
    @Json(name = "codigoLido") val codigoLido: String? = null,
    @Json(name = "idMissao") val idMissao: String? = null,
    @Json(name = "tipo") val tipo: String? = null,
    @Json(name = "imagem") val imagem: String? = null,
    @Json(name = "coordenadas") val coordenadas: CoordenadaSimples? = null
)
