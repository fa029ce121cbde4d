package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Resposta do vault; todos os campos além de [sucesso] são opcionais.
 */
@JsonClass(generateAdapter = true)
data class RespostaVault(
    @Json(name = "sucesso") val sucesso: Boolean,
    @Json(name = "mensagem") val mensagem: String? = null,
    @Json(name = "mapa") val mapa: MapaVault? = null,
    @Json(name = "posicao") val posicao: PosicaoVault? = null,
    @Json(name = "olhandoPara") val olhandoPara: Int? = 0,
    @Json(name = "mapaRevelado") val mapaRevelado: List<String>? = emptyList()
)
