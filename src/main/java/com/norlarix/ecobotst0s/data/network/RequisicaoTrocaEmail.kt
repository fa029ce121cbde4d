/*
 * Data class with one required string, read and written under the JSON key novoEmail.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequisicaoTrocaEmail(
    @Json(name = "novoEmail") val novoEmail: String
)
