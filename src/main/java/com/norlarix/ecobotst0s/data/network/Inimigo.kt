/*
 * Describes an enemy read from JSON, with vidaMaxima and energiaMaxima held as hpMax and
 * energiaMax. velocidade falls back to 10 when its key is absent.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Inimigo(
    @Json(name = "id") val id: String,
    @Json(name = "nome") val nome: String,
    @Json(name = "sprite") val sprite: String,
    @Json(name = "nivel") val nivel: Int,
    @Json(name = "vidaMaxima") val hpMax: Int,
    @Json(name = "energiaMaxima") val energiaMax: Int,
    @Json(name = "velocidade") val velocidade: Int? = 10
)
