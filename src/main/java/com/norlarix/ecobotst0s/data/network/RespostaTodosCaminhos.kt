package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Resposta com a lista de progresso de cada caminho.
 */
@JsonClass(generateAdapter = true)
data class RespostaTodosCaminhos(
    @Json(name = "sucesso") val sucesso: Boolean,
    @Json(name = "caminhos") val caminhos: List<ProgressoCaminho> = emptyList()
)
