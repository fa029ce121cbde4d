/*
 * A mission point that Moshi reads with tituloMissao mapped to titulo; all three fields are
 * required.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PontoTrilha(
    @param:Json(name = "id") val id: String,
    @param:Json(name = "tituloMissao") val titulo: String,
    @param:Json(name = "concluido") val concluido: Boolean
)
