/*
 * Turns each fused location fix into HUD state for a run through an ordered list of points. Each
 * fix publishes the speed in km/h, flags speeds over 25 km/h and measures the distance to the
 * current target point. Entering that point's zone advances the target, and entering the last one
 * marks the run finished and calls the finish callback. The caller owns the Compose states and
 * reads them to redraw.
 */
package com.norlarix.ecobotst0s.ui.hud

import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.norlarix.ecobotst0s.data.network.PontoP2P
import com.norlarix.ecobotst0s.util.CalculadoraGps
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

class TelaHudCorridaCallback internal constructor(
    private val estadoFinalizadoLocal: MutableState<Boolean>,
    private val aoDetectarFraude: () -> Unit,
    private val pontos: List<PontoP2P>,
    private val aoFinalizar: () -> Unit,
    private val estadoVelocidadeAtual: MutableFloatState,
    private val estadoLimiteExcedido: MutableState<Boolean>,
    private val estadoIndicePontoDestino: MutableIntState,
    private val estadoDistanciaAteProximo: MutableDoubleState
) : LocationCallback() {
    override fun onLocationResult(resultado: LocationResult) {
        val finalizadoLocal = estadoFinalizadoLocal
        val velocidadeAtual = estadoVelocidadeAtual
        val limiteExcedido = estadoLimiteExcedido
        val indicePontoDestino = estadoIndicePontoDestino
        val distanciaAteProximo = estadoDistanciaAteProximo
        // Once the run is marked finished, later fixes are ignored, so aoFinalizar cannot fire
        // again.
        if (finalizadoLocal.value) return
        val localAtual = resultado.lastLocation ?: return
        // Velocidade em m/s convertida para km/h
        val vAtualKmh = localAtual.speed * 3.6f
        velocidadeAtual.floatValue = vAtualKmh
        // The test is strictly above 25: 7 m/s gives 25.2 km/h and triggers it. The flag is never
        // cleared here, and aoDetectarFraude runs on every such fix.
        if (vAtualKmh > 25f) {
            limiteExcedido.value = true
            aoDetectarFraude()
        }
        // With an empty list, distance tracking is skipped entirely.
        if (indicePontoDestino.intValue < pontos.size) {
            val pDestinoCoord = pontos[indicePontoDestino.intValue].obterCoordenada()
            // A point without a coordinate leaves the distance unchanged and keeps the target on
            // that point.
            if (pDestinoCoord != null) {
                val dist = CalculadoraGps.calcularDistancia(localAtual.latitude, localAtual.longitude, pDestinoCoord.first, pDestinoCoord.second)
                distanciaAteProximo.doubleValue = dist
                if (dist < ToleranciaGeografica.RAIO_ZONA_PONTO_METROS) {
                    // The target moves at most one point per fix. On the last index, such as 2 of
                    // 3 points, the run finishes instead.
                    if (indicePontoDestino.intValue < pontos.size - 1) {
                        indicePontoDestino.intValue = indicePontoDestino.intValue + 1
                    } else {
                        finalizadoLocal.value = true
                        aoFinalizar()
                    }
                }
            }
        }
    }

}
