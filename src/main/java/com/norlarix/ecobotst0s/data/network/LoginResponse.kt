/*
 * Login reply with token, pilot id and name; Moshi maps the JSON key piloto_id to pilotoId.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginResponse(
    @param:Json(name = "token")     val token: String,
    @param:Json(name = "piloto_id") val pilotoId: String,
    @param:Json(name = "nome")      val nome: String
)
