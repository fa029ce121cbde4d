/*
 * A vault movement response whose snake_case keys map to camelCase properties, each with a
 * default, so any key may be missing.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RespostaMovimentoVault(
    @Json(name = "sucesso") val sucesso: Boolean = true,
    @Json(name = "mensagem") val mensagem: String? = null,
    @Json(name = "tipo_encontro") val tipoEncontro: String? = null,
    @Json(name = "encontro_id") val encontroId: String? = null,
    @Json(name = "completado") val completado: Boolean? = false
)
