/*
 * Holds one turn's result as decoded by Moshi, with each @Json name mapping a server key such as
 * vidaDoRedcore or encerrada onto a different Kotlin property such as inimigoHpAtual or
 * finalizada.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Keys for properties with defaults may be absent, but an explicit JSON null for efeitosPlayer or
 * efeitosRedcore yields null, not the empty list.
 */
@JsonClass(generateAdapter = true)
data class ResultadoTurno(
    @Json(name = "vidaDoRedcore") val inimigoHpAtual: Int,
    @Json(name = "energiaDoRedcore") val inimigoEnergiaAtual: Int,
    @Json(name = "vidaDoPiloto") val pilotoHpAtual: Int,
    @Json(name = "energiaDoPiloto") val pilotoEnergiaAtual: Int,
    @Json(name = "encerrada") val finalizada: Boolean,
    @Json(name = "vitoria") val vitoria: Boolean?,
    @Json(name = "log") val log: List<String>,
    @Json(name = "detalhesAcoes") val detalhes: List<DetalheAcao>,
    @Json(name = "velocidadePiloto") val velocidadePiloto: Int? = null,
    @Json(name = "velocidadeRedcore") val velocidadeInimigo: Int? = null,
    @Json(name = "efeitosPlayer") val efeitosPiloto: List<String>? = emptyList(),
    @Json(name = "efeitosRedcore") val efeitosInimigo: List<String>? = emptyList(),
    @Json(name = "cooldowns") val cooldowns: Map<String, Int>?,

)
