/*
 * Holds a mural photo's image path, tactical name and capture date, all required strings read from
 * renamed JSON keys.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FotoMural(
    @Json(name = "caminhoDaImagem") val url: String,
    @Json(name = "nomeTatico") val piloto: String,
    @Json(name = "dataDeCaptura") val data: String
)
