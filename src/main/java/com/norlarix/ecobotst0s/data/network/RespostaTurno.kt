package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Resposta de ação com [sucesso] e o [resultado] do turno.
 */
@JsonClass(generateAdapter = true)
data class RespostaTurno(
    @Json(name = "sucesso") val sucesso: Boolean,
    @Json(name = "resultado") val resultado: ResultadoTurno
)
