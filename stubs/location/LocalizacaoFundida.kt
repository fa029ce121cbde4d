/*
 * STAND-IN for Google Play services' fused location (play-services-location), which needs the
 * Google Play services program on the device and fails on any other host. Only the members the app
 * calls are here. Every position comes from Android's own LocationManager (GPS and network
 * providers), so a run, a test or the start feeds positions through android.location; under
 * Robolectric: shadowOf(locationManager).simulateLocation(location), with ACCESS_FINE_LOCATION
 * granted. Tasks and CancellationToken are the real play-services-tasks classes.
 */
package com.google.android.gms.location

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks

object Priority {
    const val PRIORITY_HIGH_ACCURACY = 100
}

class LocationRequest private constructor(val priority: Int, val intervalMillis: Long) {
    class Builder(private val priority: Int, private val intervalMillis: Long) {
        fun build() = LocationRequest(priority, intervalMillis)
    }
}

abstract class LocationCallback {
    open fun onLocationResult(result: LocationResult) {}
}

class LocationResult(val locations: List<Location>) {
    val lastLocation: Location? get() = locations.lastOrNull()
}

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)
}

class FusedLocationProviderClient(context: Context) {
    private val gerenciador = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val ouvintes = mutableMapOf<LocationCallback, LocationListener>()
    private val provedores get() =
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).filter { it in gerenciador.allProviders }

    /** The newest fix the providers hold, or null; fails with SecurityException without permission. */
    val lastLocation: Task<Location?>
        get() = try {
            Tasks.forResult(ultimaConhecida())
        } catch (e: SecurityException) {
            Tasks.forException(e)
        }

    /** The newest held fix at once, else the next fix that arrives. */
    fun getCurrentLocation(priority: Int, token: CancellationToken?): Task<Location?> {
        try {
            ultimaConhecida()?.let { return Tasks.forResult(it) }
            val fonte = if (token != null) TaskCompletionSource<Location?>(token) else TaskCompletionSource()
            val ouvinte = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    gerenciador.removeUpdates(this)
                    fonte.trySetResult(location)
                }
            }
            token?.onCanceledRequested { gerenciador.removeUpdates(ouvinte) }
            provedores.forEach { gerenciador.requestLocationUpdates(it, 0L, 0f, ouvinte, Looper.getMainLooper()) }
            return fonte.task
        } catch (e: SecurityException) {
            return Tasks.forException(e)
        }
    }

    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper): Task<Void?> {
        removeLocationUpdates(callback)
        val ouvinte = LocationListener { callback.onLocationResult(LocationResult(listOf(it))) }
        ouvintes[callback] = ouvinte
        return try {
            provedores.forEach { gerenciador.requestLocationUpdates(it, request.intervalMillis, 0f, ouvinte, looper) }
            Tasks.forResult(null)
        } catch (e: SecurityException) {
            Tasks.forException(e)
        }
    }

    fun removeLocationUpdates(callback: LocationCallback): Task<Void?> {
        ouvintes.remove(callback)?.let { gerenciador.removeUpdates(it) }
        return Tasks.forResult(null)
    }

    private fun ultimaConhecida(): Location? =
        provedores.mapNotNull { gerenciador.getLastKnownLocation(it) }.maxByOrNull { it.time }
}
