/*
 * Carries a single command string under the JSON key "comando".
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequisicaoMoverVault(
    @Json(name = "comando") val comando: String
)
