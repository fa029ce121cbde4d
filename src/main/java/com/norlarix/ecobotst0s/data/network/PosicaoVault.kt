package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The pilot's cell in a vault grid.
 */
@JsonClass(generateAdapter = true)
data class PosicaoVault(
    @Json(name = "x") val x: Int,
    @Json(name = "y") val y: Int
)
