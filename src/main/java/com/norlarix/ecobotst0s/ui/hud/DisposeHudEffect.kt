/*
 * On disposal, stops the callback's location updates on the fused provider and detaches the map
 * view, so neither outlives its composition.
 */
package com.norlarix.ecobotst0s.ui.hud

import androidx.compose.runtime.DisposableEffectResult
import com.google.android.gms.location.FusedLocationProviderClient
import org.osmdroid.views.MapView

class DisposeHudEffect(private val provedorLocalizacao: FusedLocationProviderClient, private val callback: TelaHudCorridaCallback, private val mapaView: MapView) :
    DisposableEffectResult {
    override fun dispose() {
        provedorLocalizacao.removeLocationUpdates(callback)
        mapaView.onDetach()
    }
}
