/*
 * A mural response in which sucesso and fotos are both required and non-null.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RespostaMural(
    @Json(name = "sucesso") val sucesso: Boolean,
    @Json(name = "fotos") val fotos: List<FotoMural>
)
