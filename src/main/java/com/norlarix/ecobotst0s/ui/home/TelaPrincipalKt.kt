package com.norlarix.ecobotst0s.ui.home

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.norlarix.ecobotst0s.data.network.Missao
import com.norlarix.ecobotst0s.data.network.TipoMissao
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import com.norlarix.ecobotst0s.ui.theme.verdeEco
import com.norlarix.ecobotst0s.ui.theme.vermelhoAlerta
import org.osmdroid.tileprovider.tilesource.XYTileSource
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

private fun telaPrincipalAbrirDetalhes(
    missao: Missao,
    missaoParaDetalhes: MutableState<Missao?>,
    missaoSelecionadaRapida: MutableState<Missao?>
) {
    // Opening details clears the quick selection, so only one of the two states holds a mission.
    missaoParaDetalhes.value = missao
    missaoSelecionadaRapida.value = null
}

@Composable
fun MapaRadar(lat: Double, lon: Double, missoes: List<Missao>, zoom: Double, aoClicarMissao: (Missao) -> Unit) {
    val contexto = LocalContext.current

    // Remembered so the same MapView survives recomposition. The factory configures it once, and
    // the update block then repositions it on every rerun.
    val mapaView = remember { MapView(contexto) }
    val marcadorPiloto = remember { Marker(mapaView) }

    // ── ANIMAÇÃO: PULSO DO RADAR ──
    val infiniteTransition = rememberInfiniteTransition(label = "RadarAnim")
    // The pulse swings between 0.8 and 1.4 over 1200 ms, then reverses. Because escalaGlow is read
    // inside update, the update block reruns as the pulse changes, rebuilding every mission marker
    // with the new scale.
    val escalaGlow by infiniteTransition.animateFloat(
        initialValue = 0.8f, targetValue = 1.4f,
        animationSpec = infiniteRepeatable(
            animation = tween(1200, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ), label = "GlowScale"
    )

    val fonteCartoDB = remember {
        // Zoom is limited to 0 through 20, with 256-pixel PNG tiles.
        XYTileSource("CartoDB_Dark_Matter", 0, 20, 256, ".png", arrayOf("https://a.basemaps.cartocdn.com/dark_all/"), "© OpenStreetMap contributors, © CARTO")
    }

    AndroidView(
        factory = { _ ->
            mapaView.apply {
                setTileSource(fonteCartoDB)
                setMultiTouchControls(true)
                zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)

                // Keeps 0.2 of red, doubles green, and multiplies blue by 2.5 plus 40, with alpha
                // unchanged. A gray pixel of 40 becomes red 8, green 80, blue 140. Channels are
                // capped at 255.
                val matrizFiltro = ColorMatrix(floatArrayOf(0.2f, 0f, 0f, 0f, 0f, 0f, 2.0f, 0f, 0f, 0f, 0f, 0f, 2.5f, 0f, 40f, 0f, 0f, 0f, 1f, 0f))
                overlayManager.tilesOverlay.setColorFilter(ColorMatrixColorFilter(matrizFiltro))

                marcadorPiloto.apply {
                    title = "MEU ECÓBOT"; setAnchor(0.5f, 0.5f)
                    icon = criarMarcadorRadar(contexto, cianoNeon)
                }
                overlays.add(marcadorPiloto)
            }
        },
        modifier = Modifier.fillMaxSize(),
        update = { mapa ->
            val pontoAtual = GeoPoint(lat, lon)
            mapa.controller.setCenter(pontoAtual); mapa.controller.setZoom(zoom)
            marcadorPiloto.position = pontoAtual

            mapa.overlays.removeAll { it is Marker && it != marcadorPiloto }

            missoes.forEach { missao ->
                val coords = missao.obterCoordenadas()
                // Missions with no coordinates get no marker.
                if (coords != null) {
                    val markerMissao = Marker(mapa).apply {
                        position = GeoPoint(coords.first, coords.second)
                        title = missao.titulo
                        // Returning true marks the tap as handled by this listener.
                        setOnMarkerClickListener { _, _ -> aoClicarMissao(missao); true }

                        // MARCADORES VETORIAIS TÁTICOS
                        val (icone, cor) = when(missao.tipo) {
                            TipoMissao.BATALHA -> android.R.drawable.ic_menu_view to vermelhoAlerta
                            TipoMissao.SCAN -> android.R.drawable.ic_menu_search to cianoNeon
                            TipoMissao.NPC -> android.R.drawable.ic_menu_myplaces to verdeEco
                            TipoMissao.FOTO -> android.R.drawable.ic_menu_camera to Color.Yellow
                            TipoMissao.VAULT -> android.R.drawable.ic_lock_lock to Color.Magenta
                            else -> android.R.drawable.ic_menu_help to Color.White
                        }

                        // ANEXA A ESCALA ANIMADA AO DRAWABLE
                        icon = criarIconeMissaoTatico(contexto, icone, cor, escalaGlow)
                        setAnchor(0.5f, 0.5f)
                    }
                    mapa.overlays.add(markerMissao)
                }
            }
            mapa.invalidate()
        }
    )
}
