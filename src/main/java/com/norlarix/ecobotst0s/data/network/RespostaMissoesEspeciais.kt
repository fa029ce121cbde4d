/*
 * Holds the sucesso and jaFezBoasVindas flags plus missaoBoasVindas and missaoDiaria, which are
 * nullable Missao values, each read from the JSON key of the same name.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RespostaMissoesEspeciais(
    @Json(name = "sucesso")           val sucesso: Boolean,
    @Json(name = "jaFezBoasVindas")   val jaFezBoasVindas: Boolean,
    @Json(name = "missaoBoasVindas")  val missaoBoasVindas: Missao?,
    @Json(name = "missaoDiaria")      val missaoDiaria: Missao?
)
