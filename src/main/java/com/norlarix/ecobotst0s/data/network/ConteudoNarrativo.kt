/*
 * Holds one narrative entry: tipo and texto are required text, while nome and imagem may be null
 * or absent.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConteudoNarrativo(
    @Json(name = "tipo") val tipo: String,
    @Json(name = "nome") val nome: String?,
    @Json(name = "imagem") val imagem: String?,
    @Json(name = "texto") val texto: String
)
