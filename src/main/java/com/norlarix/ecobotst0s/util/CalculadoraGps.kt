package com.norlarix.ecobotst0s.util

import java.util.Locale
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

object CalculadoraGps {

    /**
     * Calcula a distância entre dois pontos geográficos (latitude/longitude)
     * usando a fórmula de Haversine.
     * @return Distância em metros.
     */
    fun calcularDistancia(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val raioTerra = 6371000.0 // Raio em metros
        val fi1 = lat1 * PI / 180
        val fi2 = lat2 * PI / 180
        val deltaFi = (lat2 - lat1) * PI / 180
        val deltaLambda = (lon2 - lon1) * PI / 180

        val a = sin(deltaFi / 2).pow(2) + cos(fi1) * cos(fi2) * sin(deltaLambda / 2).pow(2)
        // Central angle in radians (0 to π); multiplying by the radius gives the arc length.
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))

        return raioTerra * c
    }

    /**
     * Helper para formatar a distância como string legível (metros ou km).
     */
    fun formatarDistancia(metros: Double): String {
        // Metres are truncated, so 999.9 gives "999m"; 1500 gives "1.5km", with Locale.US forcing
        // a dot separator.
        return if (metros < 1000) {
            "${metros.toInt()}m"
        } else {
            val km = metros / 1000.0
            "%.1fkm".format(Locale.US, km)
        }
    }
}
