package com.norlarix.ecobotst0s

import androidx.compose.runtime.MutableDoubleState
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

class LocationResultCallback(
    private val latitudeDelegate: MutableDoubleState,
    private val longitudeDelegate: MutableDoubleState
) : LocationCallback() {

    override fun onLocationResult(result: LocationResult) {
        // A result without a last location leaves both coordinates at their previous values.
        result.lastLocation?.let { localizacao ->
            latitudeDelegate.doubleValue = localizacao.latitude
            longitudeDelegate.doubleValue = localizacao.longitude
        }
    }
}
