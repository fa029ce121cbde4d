/*
 * Three properties use different names in JSON: posicao, velocidade and indice are sent as
 * posicaoAtual, velocidadeKmh and pontoIndice.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequisicaoSincronizarCorrida(
    @Json(name = "idDaMissao") val idDaMissao: String,
    @Json(name = "posicaoAtual") val posicao: CoordenadaSimples,
    @Json(name = "velocidadeKmh") val velocidade: Float,
    @Json(name = "pontoIndice") val indice: Int
)
