/*
 * Request body with a mission id, an image string and a nested CoordenadaSimples location, mapped
 * by Moshi.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequisicaoFoto(
    @Json(name = "idDaMissao") val idDaMissao: String,
    @Json(name = "imagem") val imagem: String,
    @Json(name = "coordenadas") val coordenadas: CoordenadaSimples
)
