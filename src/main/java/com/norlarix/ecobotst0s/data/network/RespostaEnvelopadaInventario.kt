package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// Wrapper para o Inventário
@JsonClass(generateAdapter = true)
data class RespostaEnvelopadaInventario(
    @Json(name = "sucesso") val sucesso: Boolean,
    @Json(name = "dados") val dados: RespostaInventario?
)
