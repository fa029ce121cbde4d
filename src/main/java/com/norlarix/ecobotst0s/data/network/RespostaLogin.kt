/*
 * Holds a login reply with a required token and idDoPiloto, read as pilotoId, and a mensagem that
 * defaults to null.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RespostaLogin(
    @Json(name = "token")       val token: String,
    @Json(name = "idDoPiloto")  val pilotoId: String,
    @Json(name = "mensagem")    val mensagem: String? = null
)
