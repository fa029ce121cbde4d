/*
 * Record read by a Moshi-generated adapter. Its Kotlin property names differ from the JSON keys:
 * for example, nome is read from "nomeDaMedalha" and iconeUrl from "imagemDoIcone".
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Medalha(
    @Json(name = "id") val id: String,
    @Json(name = "nomeDaMedalha") val nome: String,
    @Json(name = "descricaoDaMedalha") val descricao: String,
    @Json(name = "bonusPassivo") val bonusPassivo: String,
    @Json(name = "imagemDoIcone") val iconeUrl: String
)
