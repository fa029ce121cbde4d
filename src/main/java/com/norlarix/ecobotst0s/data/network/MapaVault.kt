/*
 * Record read by a Moshi-generated adapter; only id is required, and an absent nome, grade or
 * textos takes its declared default.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MapaVault(
    @Json(name = "id") val id: String,
    @Json(name = "nome") val nome: String? = null,
    @Json(name = "grade") val grade: List<List<String>>? = emptyList(),
    @Json(name = "textos") val textos: Map<String, String>? = emptyMap()
)
