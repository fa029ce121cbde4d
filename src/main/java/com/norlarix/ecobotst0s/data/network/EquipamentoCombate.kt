/*
 * Holds one combat item: id, item type, name and cost are required, while usage type and the life
 * and energy modifiers have defaults.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EquipamentoCombate(
    @Json(name = "id") val id: String,
    @Json(name = "tipoDoItem") val tipo: String,
    @Json(name = "nome") val nome: String,
    @Json(name = "custo") val custoEnergia: Int,
    @Json(name = "tipoDeUso") val tipoUso: String? = "REUTILIZAVEL",
    @Json(name = "modificadorDeVida") val modVida: Int? = 0,
    @Json(name = "modificadorDeEnergia") val modEnergia: Int? = 0
)
