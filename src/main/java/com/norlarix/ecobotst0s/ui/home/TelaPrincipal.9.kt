package com.norlarix.ecobotst0s.ui.home

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.norlarix.ecobotst0s.data.network.Missao
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import com.norlarix.ecobotst0s.ui.theme.verdeEco
import com.norlarix.ecobotst0s.ui.theme.vermelhoAlerta
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline

@Composable
fun MiniMapaBriefing(missao: Missao) {
    val contexto = LocalContext.current
    // A null point list becomes empty. The map then gets no markers, no polyline and no zoom.
    val pontos = remember(missao.id) { missao.pontosP2P ?: emptyList() }

    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { ctx ->
            val mapView = MapView(ctx).apply {
                setTileSource(TileSourceFactory.MAPNIK)
                setMultiTouchControls(false) // No zoom manual
                setClickable(false) // Mini-mapa apenas de exibição

                zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
            }

            // Linha de rota
            val polyline = Polyline(mapView).apply {
                outlinePaint.color = cianoNeon.toArgb()
                outlinePaint.strokeWidth = 10f
            }

            var minLat = Double.MAX_VALUE
            var maxLat = -Double.MAX_VALUE
            var minLon = Double.MAX_VALUE
            var maxLon = -Double.MAX_VALUE

            var temPontos = false

            pontos.sortedBy { it.sequencia }.forEach { ponto ->
                ponto.obterCoordenada()?.let { (lat, lon) ->
                    val geo = GeoPoint(lat, lon)
                    polyline.addPoint(geo)

                    // The bounds include only points that yield a coordinate. Points without one
                    // are skipped entirely.
                    minLat = minOf(minLat, lat)
                    maxLat = maxOf(maxLat, lat)
                    minLon = minOf(minLon, lon)
                    maxLon = maxOf(maxLon, lon)

                    val marker = Marker(mapView).apply {
                        position = geo
                        icon = androidx.core.content.ContextCompat.getDrawable(contexto, android.R.drawable.ic_menu_myplaces)
                        setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
                    }
                    mapView.overlays.add(marker)
                    temPontos = true
                }
            }

            if (temPontos) {
                // Added after the markers, so the line is drawn on top of them.
                mapView.overlays.add(polyline)

                // Centraliza o mapa para mostrar toda a rota do mini-mapa
                mapView.post {
                    try {
                        // BoundingBox takes north, east, south, west. The 0.001 degree margin on
                        // each side keeps the box from having zero size when the route is a single
                        // point or a straight north-south or east-west line. The 50 px border
                        // keeps the outermost markers clear of the edge.
                        val boundingBox = org.osmdroid.util.BoundingBox(maxLat + 0.001, maxLon + 0.001, minLat - 0.001, minLon - 0.001)
                        mapView.zoomToBoundingBox(boundingBox, false, 50)
                    } catch (e: Exception) {
                        if (polyline.actualPoints.isNotEmpty()) {
                            mapView.controller.setCenter(polyline.actualPoints[0])
                            mapView.controller.setZoom(16.0)
                        }
                    }
                }
            }
            mapView
        },
        update = { },
        onRelease = { mapView ->
            mapView.onDetach()
        }
    )
}

@Composable
fun RequisitoMissaoItem(texto: String, ok: Boolean) {
    Row(
        modifier = Modifier.padding(vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            if (ok) Icons.Rounded.CheckCircle else Icons.Rounded.Cancel,
            null,
            tint = if (ok) verdeEco else vermelhoAlerta,
            modifier = Modifier.size(16.dp)
        )
        Spacer(Modifier.width(8.dp))
        Text(texto, color = if (ok) Color.White else vermelhoAlerta, fontSize = 12.sp)
    }
}

fun criarMarcadorRadar(contexto: android.content.Context, cor: Color): android.graphics.drawable.Drawable {
    val tamanho = 100
    val bitmap = Bitmap.createBitmap(tamanho, tamanho, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val paint = Paint().apply { this.color = cor.toArgb(); isAntiAlias = true }
    paint.style = Paint.Style.STROKE
    paint.strokeWidth = 10f
    canvas.drawCircle(tamanho / 2f, tamanho / 2f, tamanho / 3.5f, paint) // Anel Externo
    paint.style = Paint.Style.FILL
    // Set after the colour and the style change; it affects only the centre dot.
    paint.alpha = 150
    canvas.drawCircle(tamanho / 2f, tamanho / 2f, tamanho / 6f, paint) // Ponto Central
    return android.graphics.drawable.BitmapDrawable(contexto.resources, bitmap)
}

fun criarIconeMissaoTatico(contexto: android.content.Context, resId: Int, cor: Color, escala: Float): android.graphics.drawable.Drawable {
    val tamanho = 120
    val bitmap = Bitmap.createBitmap(tamanho, tamanho, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val centro = tamanho / 2f

    // 1. Glow pulsante
    val paintGlow = Paint().apply {
        this.color = cor.toArgb()
        isAntiAlias = true
        // Alpha varia conforme a escala para dar o efeito de respiro
        alpha = (120f * (1.6f - escala)).toInt().coerceIn(0, 255)
    }
    canvas.drawCircle(centro, centro, (tamanho / 2.2f) * escala, paintGlow)

    // 2. Fundo do Pin (Tactical Roundel Style)
    val paintFundo = Paint().apply {
        this.color = android.graphics.Color.BLACK
        isAntiAlias = true
        style = Paint.Style.FILL
        alpha = 200
    }
    canvas.drawCircle(centro, centro, tamanho / 3.5f, paintFundo)

    // 3. Borda de Cor
    val paintBorda = Paint().apply {
        this.color = cor.toArgb()
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }
    canvas.drawCircle(centro, centro, tamanho / 3.5f, paintBorda)

    // 4. Desenho do Icone
    val drawableIcone = androidx.core.content.ContextCompat.getDrawable(contexto, resId)
    // If the resource doesn't resolve, the pin is drawn without an icon.
    drawableIcone?.let {
        it.setTint(cor.toArgb())
        // The icon takes 24 px each way from the centre, bounds 36..84. That fits inside the
        // roundel radius of about 34 px.
        val iconSize = tamanho / 5
        it.setBounds(
            (centro - iconSize).toInt(),
            (centro - iconSize).toInt(),
            (centro + iconSize).toInt(),
            (centro + iconSize).toInt()
        )
        it.draw(canvas)
    }

    return android.graphics.drawable.BitmapDrawable(contexto.resources, bitmap)
}
