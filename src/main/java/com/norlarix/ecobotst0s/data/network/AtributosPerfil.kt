/*
 * Profile attribute values; each defaults to 0 only when its key is absent, while an explicit JSON
 * null stays null.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AtributosPerfil(
    @Json(name = "vida") val vida: Int? = 0,
    @Json(name = "energia") val energia: Int? = 0,
    @Json(name = "ataque") val ataque: Int? = 0,
    @Json(name = "defesa") val defesa: Int? = 0,
    @Json(name = "velocidade") val velocidade: Int? = 0,
    @Json(name = "foco") val foco: Int? = 0
)
