/*
 * A numbered route point that Moshi reads from renamed JSON keys; its GPS text is kept raw and
 * parsed into a latitude/longitude pair only when asked.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class PontoP2P(
    @param:Json(name = "ordemDoPonto") val ordem: Int,
    @param:Json(name = "descricaoDoPonto") val descricao: String,
    @param:Json(name = "coordenadasGpsJson") val coordenadasJson: String
) {
    fun obterCoordenada(): Pair<Double, Double>? {
        return try {
            val json = JSONObject(coordenadasJson)
            val lat = json.optDouble("lat", 0.0)
            // Prefers "lng", else "lon"; missing keys give 0.0, e.g. {"lat":2} yields 2.0 to 0.0,
            // while unparseable text returns null.
            val lng = if (json.has("lng")) json.optDouble("lng", 0.0) else json.optDouble("lon", 0.0)
            lat to lng
        } catch (e: Exception) {
            null
        }
    }
}
