/*
 * Copies the latest fix from each location update into two Compose double states, one for latitude
 * and one for longitude.
 */
package com.norlarix.ecobotst0s

import androidx.compose.runtime.MutableDoubleState
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

class LocationResultCallback(
    private val estadoLatitude: MutableDoubleState,
    private val estadoLongitude: MutableDoubleState
) : LocationCallback() {

    override fun onLocationResult(result: LocationResult) {
        // Results without a last location are ignored, so both states keep their previous
        // coordinates.
        result.lastLocation?.let { localizacao ->
            estadoLatitude.doubleValue = localizacao.latitude
            estadoLongitude.doubleValue = localizacao.longitude
        }
    }
}
