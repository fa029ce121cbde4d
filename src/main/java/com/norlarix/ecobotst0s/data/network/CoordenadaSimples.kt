/*
 * Pairs a latitude and longitude read from the JSON keys lat and lon as non-null doubles.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoordenadaSimples(
    @Json(name = "lat") val lat: Double,
    @Json(name = "lon") val lon: Double
)
