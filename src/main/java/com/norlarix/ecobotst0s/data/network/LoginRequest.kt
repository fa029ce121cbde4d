/*
 * Holds two strings that Moshi converts to and from the JSON keys usuario and senha.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginRequest(
    @Json(name = "usuario") val usuario: String,
    @Json(name = "senha")   val senha: String
)
