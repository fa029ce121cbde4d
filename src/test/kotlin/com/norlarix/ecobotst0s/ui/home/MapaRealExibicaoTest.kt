package com.norlarix.ecobotst0s.ui.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import com.norlarix.ecobotst0s.ApoioTestes
import com.norlarix.ecobotst0s.data.network.Missao
import com.norlarix.ecobotst0s.data.network.TipoMissao
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapaRealExibicaoTest {
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun oArrasteDoPilotoFicaEnquantoORadarPulsa() {
        // Compose tests run the radar's infinite pulse only while the clock is driven by hand.
        compose.mainClock.autoAdvance = false
        // The pulse scales the mission pins, so the map shows one.
        val missao = Missao("103", "Sucata Errante", null, TipoMissao.BATALHA, coordenadaGpsJson = "{\"lat\":-23.586,\"lng\":-46.658}")
        compose.setContent { MapaRealExibicao(ApoioTestes.LAT, ApoioTestes.LON, 16.0, 800, Modifier.fillMaxSize(), listOf(missao), {}, {}) }
        compose.mainClock.advanceTimeBy(100)
        var mapa: MapView? = null
        fun buscar(v: View) { if (v is MapView) mapa = v else if (v is ViewGroup) (0 until v.childCount).forEach { buscar(v.getChildAt(it)) } }
        buscar(compose.activity.window.decorView)

        mapa!!.controller.setCenter(GeoPoint(-23.6, -46.7))
        // Half a second of the pulse, each frame's update block run on the main looper.
        repeat(30) { compose.mainClock.advanceTimeByFrame(); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(-23.6, mapa!!.mapCenter.latitude, 1e-4)
    }
}
