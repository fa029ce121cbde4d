/*
 * JSON model with the single required string codigo, handled by
 * RequisicaoConfirmarEmailJsonAdapter.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequisicaoConfirmarEmail(@Json(name = "codigo") val codigo: String)
