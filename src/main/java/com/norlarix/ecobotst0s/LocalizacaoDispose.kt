/*
 * Ends a DisposableEffect by unregistering cb from provedor, so location updates stop when the
 * effect leaves composition or restarts.
 */
package com.norlarix.ecobotst0s

import androidx.compose.runtime.DisposableEffectResult
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback

class LocalizacaoDispose(
    private val provedor: FusedLocationProviderClient,
    private val cb: LocationCallback,
) : DisposableEffectResult {
    override fun dispose() {
        provedor.removeLocationUpdates(cb)
    }
}
