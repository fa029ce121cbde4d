package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Single required string field; JSON null or absence fails reading.
 */
@JsonClass(generateAdapter = true)
data class RequisicaoScan(
    @Json(name = "uidFisico") val codigoQr: String // Aqui o backend espera a chave "uidFisico"
)
