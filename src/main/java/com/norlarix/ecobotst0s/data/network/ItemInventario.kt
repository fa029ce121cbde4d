/*
 * A single inventory item as exchanged in JSON, mapping snake_case keys such as custo_energia and
 * imagem_url to camelCase properties.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is non-null, so a missing or null field fails parsing.
 */
@JsonClass(generateAdapter = true)
data class ItemInventario(
    @Json(name = "id") val id: Int,
    @Json(name = "nome") val nome: String,
    @Json(name = "tipo") val tipo: String,
    @Json(name = "ataque") val ataque: Int,
    @Json(name = "defesa") val defesa: Int,
    @Json(name = "custo_energia") val custoEnergia: Int,
    @Json(name = "equipado") val equipado: Boolean,
    @Json(name = "imagem_url") val imagemUrl: String
)
