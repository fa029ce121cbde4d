/*
 * JSON model with the single required string idItem, handled by RequisicaoDescartarJsonAdapter.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequisicaoDescartar(@Json(name = "idItem") val idItem: String)
