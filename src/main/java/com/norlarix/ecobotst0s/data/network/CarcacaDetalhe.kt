/*
 * Holds one carcass item's details: each Json annotation maps an API key onto a shorter property
 * name, and CarcacaDetalheJsonAdapter reads and writes the object by those keys.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only id and nome have no default values.
 */
@JsonClass(generateAdapter = true)
data class CarcacaDetalhe(
    @Json(name = "idItem") val id: String,
    @Json(name = "nome") val nome: String,
    @Json(name = "materialCarcaca") val material: String? = null,
    @Json(name = "quantidadeDeEspacosDeArmas") val slotsArmas: Int? = 0,
    @Json(name = "quantidadeDeEspacosDeModulos") val slotsModulos: Int? = 0,
    @Json(name = "mVida") val mVida: Int? = 0,
    @Json(name = "mEnergia") val mEnergia: Int? = 0,
    @Json(name = "mAtaque") val mAtaque: Int? = 0,
    @Json(name = "mDefesa") val mDefesa: Int? = 0,
    @Json(name = "mVelocidade") val mVelocidade: Int? = 0,
    @Json(name = "mFoco") val mFoco: Int? = 0
)
