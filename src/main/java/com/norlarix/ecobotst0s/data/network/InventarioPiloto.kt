/*
 * Pilot inventory model, read from JSON whose "itens" key holds the item list.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InventarioPiloto(
    @Json(name = "itens") val itens: List<ItemInventario>
)
