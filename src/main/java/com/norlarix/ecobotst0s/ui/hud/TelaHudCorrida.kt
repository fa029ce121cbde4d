/*
 * Runs a mission on screen: a full-screen osmdroid map with the route, a header with the next
 * target and its distance, a speedometer, an abort button and a red overlay when speed reaches the
 * limit. A fused location callback, registered once in a DisposableEffect, drives it all. Each
 * reading checks for a mocked location, updates speed and the limit flag, and walks through the
 * sorted points until the last one is reached. The callback writes Compose state, which recomposes
 * the overlays, while the map is built once and released on dispose.
 */
package com.norlarix.ecobotst0s.ui.hud

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.norlarix.ecobotst0s.data.network.Missao
import com.norlarix.ecobotst0s.ui.componentes.BotaoTatico
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import com.norlarix.ecobotst0s.ui.theme.vermelhoAlerta
import com.norlarix.ecobotst0s.util.CalculadoraGps
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay
import org.osmdroid.util.GeoPoint

/**
 * Each of the three callbacks fires from location readings or a tap; aoFinalizar and
 * aoDetectarFraude are each called at most once, because finalizadoLocal stops all later readings.
 */
@Composable
fun TelaHudCorrida(missao: Missao, aoFinalizar: () -> Unit, aoDesistir: () -> Unit, aoDetectarFraude: () -> Unit) {
    val context = LocalContext.current
    // Remembered so the same client is used both to register the callback and to remove it in
    // onDispose.
    val provedorLocalizacao = remember { LocationServices.getFusedLocationProviderClient(context) }

    var velocidadeAtual by remember { mutableFloatStateOf(0f) }
    // Drives the red overlay and the red speedometer; the overlay's button clears it, but the next
    // reading sets it again while speed stays at or above the limit.
    var limiteExcedido by remember { mutableStateOf(false) }
    // Otimização de memória aplicada aqui para não ressortear a rota se reconstituída.
    val pontos = remember(missao.id) { missao.pontosP2P?.sortedBy { it.ordem } ?: emptyList() }

    // Index into pontos of the point being chased; it only grows, by at most one per reading, and
    // reaching the last index ends the run instead of incrementing.
    var indicePontoDestino by remember { mutableIntStateOf(0) }
    // Starts at 0.0, so the header shows a zero distance until the first reading with a usable
    // coordinate arrives.
    var distanciaAteProximo by remember { mutableDoubleStateOf(0.0) }
    // Set once by arrival or by a mocked location; after that every reading is ignored, so neither
    // callback can fire twice.
    var finalizadoLocal by remember { mutableStateOf(false) }

    // One MapView kept across recompositions, so the AndroidView factory and onDispose act on the
    // same instance.
    val mapaView = remember { MapView(context) }

    // Keyed on Unit, so the request is made once per entry into the composition and the callback
    // keeps the pontos list it first captured.
    DisposableEffect(Unit) {
        // Asks for high-accuracy fixes with a 1000 ms interval, so the checks below run about once
        // a second.
        val configLoc = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000L).build()
        val callbackLoc = object : LocationCallback() {
            override fun onLocationResult(resultado: LocationResult) {
                // Guards against readings already queued after the run has ended or fraud was
                // reported.
                if (finalizadoLocal) return

                // A result with no last location changes nothing; otherwise speed in m/s becomes
                // km/h, e.g. 7 m/s × 3.6 = 25.2 km/h, and a fix without speed counts as 0.
                resultado.lastLocation?.let { loc ->
                    val velocidadeLidaKmh = if (loc.hasSpeed()) loc.speed * 3.6f else 0f

                    // Detecta GPS falso (localização simulada).
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S && loc.isMock) {
                        // isMock only exists from API 31 (S), so older devices skip this check.
                        // The check runs before any speed or distance update, and the return
                        // leaves the reading unused.
                        finalizadoLocal = true
                        aoDetectarFraude()
                        return@let
                    }

                    // A reading below 1 km/h shows as standing still (0); the limit is 25 km/h.
                    // The distance below is checked on every reading, so a pilot who stops at a
                    // point still reaches it.
                    velocidadeAtual = if (velocidadeLidaKmh < 1.0f) 0f else velocidadeLidaKmh
                    // The comparison is inclusive: exactly 25 km/h already counts as exceeded. It
                    // is recomputed on every reading.
                    limiteExcedido = velocidadeLidaKmh >= 25f

                    // With an empty route this is false on every reading, so only speed updates
                    // and the run can never finish by arrival.
                    if (indicePontoDestino < pontos.size) {
                        val alvo = pontos[indicePontoDestino]
                        val coord = alvo.obterCoordenada()

                        // A point whose coordinate is null leaves the distance and index untouched
                        // for this reading.
                        if (coord != null) {
                            // coord.first is latitude and coord.second longitude, matching the
                            // GeoPoint built for the same point on the map.
                            val d = CalculadoraGps.calcularDistancia(loc.latitude, loc.longitude, coord.first, coord.second)
                            distanciaAteProximo = d

                            // Strictly less than the radius. With three points, a reading inside
                            // the radius of point 0 moves the index to 1; inside the radius of
                            // point 2 (size - 1) it ends the run.
                            if (d < ToleranciaGeografica.RAIO_ZONA_PONTO_METROS) {
                                if (indicePontoDestino == pontos.size - 1) {
                                    finalizadoLocal = true
                                    aoFinalizar()
                                } else {
                                    // Only one point is passed per reading, even if the next one
                                    // is also inside the radius; it is checked on the following
                                    // reading.
                                    indicePontoDestino++
                                }
                            }
                        }
                    }
                }
            }
        }

        // Results arrive on the main looper, so the state writes in the callback happen on the UI
        // thread.
        provedorLocalizacao.requestLocationUpdates(configLoc, callbackLoc, context.mainLooper)

        // Stops the updates and detaches the map when the screen leaves the composition, so no
        // further callback can change state or call the lambdas.
        onDispose {
            provedorLocalizacao.removeLocationUpdates(callbackLoc)
            mapaView.onDetach()
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { ctx ->
                mapaView.apply {
                    setTileSource(TileSourceFactory.MAPNIK)
                    setMultiTouchControls(true)
                    zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
                    // No centre is set here; the location overlay added below, with follow mode
                    // on, moves the map to the pilot.
                    controller.setZoom(19.0)

                    // One polyline joins the points in their sorted order; points without a
                    // coordinate are left out of it, so their neighbours are joined directly.
                    val rastroRota = Polyline(mapaView).apply {
                        outlinePaint.color = cianoNeon.toArgb()
                        outlinePaint.strokeWidth = 12f
                    }

                    // index counts all points, so when the last point has no coordinate no pin
                    // gets the destination icon.
                    pontos.forEachIndexed { index, p ->
                        val coord = p.obterCoordenada()
                        if (coord != null) {
                            val gp = GeoPoint(coord.first, coord.second)
                            rastroRota.addPoint(gp)

                            val pino = Marker(mapaView).apply {
                                position = gp
                                setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
                                // O último ponto recebe o ícone de destino.
                                icon = ContextCompat.getDrawable(
                                    ctx,
                                    if (index == pontos.size - 1) android.R.drawable.ic_menu_directions
                                    else android.R.drawable.ic_menu_myplaces
                                )
                            }
                            overlays.add(pino)
                        }
                    }
                    // Overlays draw in list order, so the route line is drawn over the pins and
                    // the pilot's position, added last, over both.
                    overlays.add(rastroRota)

                    // Uses its own GPS provider, separate from the fused client above; it only
                    // draws the position and plays no part in arrival or fraud checks.
                    val camadaPosicaoPiloto = MyLocationNewOverlay(GpsMyLocationProvider(ctx), mapaView)
                    camadaPosicaoPiloto.enableMyLocation()
                    camadaPosicaoPiloto.enableFollowLocation()
                    overlays.add(camadaPosicaoPiloto)
                }
            }
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
        ) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = Color.Black.copy(alpha = 0.85f),
                border = BorderStroke(2.dp, cianoNeon)
            ) {
                Row(
                    modifier = Modifier
                        .padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text("PRÓXIMO ALVO:", color = Color.Gray, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                        // getOrNull keeps this safe once the index equals the size or the list is
                        // empty, showing "---".
                        val desc = pontos.getOrNull(indicePontoDestino)?.descricao?.uppercase() ?: "---"
                        Text(desc, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Black, maxLines = 1)
                    }
                    Column(horizontalAlignment = Alignment.End) {
                        Text("DISTÂNCIA:", color = Color.Gray, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                        // Shows the last measured distance, which stays frozen after the run ends
                        // or while readings give no coordinate.
                        Text(CalculadoraGps.formatarDistancia(distanciaAteProximo), color = cianoNeon, fontSize = 20.sp, fontWeight = FontWeight.Black)
                    }
                }
            }

            // Takes all remaining height, pushing the speedometer row to the bottom of the screen.
            Spacer(modifier = Modifier.weight(1f))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom
            ) {
                Surface(
                    modifier = Modifier.size(90.dp),
                    shape = RoundedCornerShape(10.dp),
                    color = Color.Black.copy(alpha = 0.8f),
                    border = BorderStroke(1.dp, if (limiteExcedido) vermelhoAlerta else Color.Gray)
                ) {
                    Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                        // toInt truncates, so 24.9 km/h shows 24 in white while 25.0 shows 25 in
                        // red.
                        Text(
                            text = velocidadeAtual.toInt().toString(),
                            color = if (limiteExcedido) vermelhoAlerta else Color.White,
                            fontSize = 32.sp,
                            fontWeight = FontWeight.Black
                        )
                        Text("KM/H", color = if (limiteExcedido) vermelhoAlerta else cianoNeon, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                    }
                }

                // Calls aoDesistir straight away; the location updates stay registered until the
                // screen leaves the composition.
                IconButton(
                    onClick = aoDesistir,
                    modifier = Modifier
                        .size(56.dp)
                        .background(vermelhoAlerta.copy(alpha = 0.9f), CircleShape)
                        .border(2.dp, Color.White.copy(alpha = 0.5f), CircleShape)
                ) {
                    Icon(Icons.Rounded.Close, "Abortar", tint = Color.White)
                }
            }
        }

        // Drawn last inside the Box, so it covers the map and the HUD while the flag is set.
        if (limiteExcedido) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(vermelhoAlerta.copy(alpha = 0.95f)),
                contentAlignment = Alignment.Center
            ) {
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                    Icon(Icons.Rounded.Warning, contentDescription = null, modifier = Modifier.size(80.dp), tint = Color.White)
                    Text("VELOCIDADE EXCEDIDA", color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Black)
                    Text("LIMITE OPERACIONAL: 25 KM/H", color = Color.White, fontSize = 14.sp)
                    Spacer(modifier = Modifier.height(24.dp))
                    // Clearing the flag hides the overlay only until the next reading at or above
                    // 25 km/h sets it again.
                    BotaoTatico("ESTABILIZAR SISTEMAS", { limiteExcedido = false }, textoCor = Color.White)
                }
            }
        }
    }
}
