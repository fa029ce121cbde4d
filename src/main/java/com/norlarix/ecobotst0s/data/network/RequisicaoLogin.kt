package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// Representa o formato dos dados que vamos enviar para a autenticação
@JsonClass(generateAdapter = true)
data class RequisicaoLogin(
    @Json(name = "email") val usuario: String,
    @Json(name = "senha") val senha: String
)
