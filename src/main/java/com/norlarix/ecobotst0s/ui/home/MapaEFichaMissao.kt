/*
 * Shows missions on a live osmdroid map around the pilot and opens a bottom-sheet briefing for one
 * mission. abrirDetalhesMissao moves a mission from the quick selection into the detail state.
 * MapaRealExibicao keeps one MapView across recompositions. Its factory sets up the tiles, filter,
 * pilot marker, radar circle and tap receiver once, while the update block moves the pilot and
 * rebuilds every mission marker each time it runs. ModalFichaMissao turns the mission and the
 * pilot profile into level and energy checks, a reward panel and, for route missions, a numbered
 * list of points with leg and total distances. Two local states open the item inspector and the
 * photo wall, which are composed after the sheet.
 */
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import com.norlarix.ecobotst0s.R
import com.norlarix.ecobotst0s.data.network.ConfiguracoesPiloto
import com.norlarix.ecobotst0s.data.network.LootItem
import com.norlarix.ecobotst0s.data.network.Missao
import com.norlarix.ecobotst0s.data.network.ServicoApi
import com.norlarix.ecobotst0s.data.network.TipoMissao
import com.norlarix.ecobotst0s.ui.componentes.BotaoTatico
import com.norlarix.ecobotst0s.ui.componentes.PainelTatico
import com.norlarix.ecobotst0s.ui.theme.ConcretoEscuro
import com.norlarix.ecobotst0s.ui.theme.VioletaPremium
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import com.norlarix.ecobotst0s.ui.theme.verdeEco
import com.norlarix.ecobotst0s.ui.theme.vermelhoAlerta
import com.norlarix.ecobotst0s.util.CalculadoraGps
import com.norlarix.ecobotst0s.util.ResolutorMidia
import java.util.concurrent.atomic.AtomicBoolean
import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.tileprovider.tilesource.XYTileSource
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.MapEventsOverlay
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polygon

/**
 * Writes the detail state before clearing the quick selection, so the mission moves from the quick
 * card into the full briefing.
 */
internal fun abrirDetalhesMissao(
    missao: Missao,
    missaoParaDetalhes: MutableState<Missao?>,
    missaoSelecionadaRapida: MutableState<Missao?>
) {
    missaoParaDetalhes.value = missao
    missaoSelecionadaRapida.value = null
}

@Composable
fun MapaRealExibicao(
    lat: Double,
    lon: Double,
    zoom: Double,
    raioRadar: Int,
    modifier: Modifier,
    missoes: List<Missao>,
    onMissaoSelecionada: (Missao) -> Unit,
    onMapaClicado: () -> Unit
) {
    // The Android context is needed for the MapView and for building the marker drawables.
    val contexto = LocalContext.current

    // Remembered so the same MapView survives recomposition. The factory configures it once, and
    // the update block then redraws its markers on every rerun.
    val mapaView = remember { MapView(contexto) }
    // Remembered so the update block can match it by identity and keep it when it removes the
    // other markers.
    val marcadorPiloto = remember { Marker(mapaView) }
    // Circle of the scan radius around the pilot; it lets taps through to the markers and the map.
    val circuloRadar = remember { Polygon(mapaView).apply { setOnClickListener { _, _, _ -> false } } }
    // Set anew when the position or zoom changes. The update block recenters once on it, so its
    // reruns for the pulse leave the pilot's own pans and pinch zooms in place.
    val recentrar = remember(lat, lon, zoom) { AtomicBoolean(true) }

    // ── ANIMAÇÃO: PULSO DO RADAR ──
    val infiniteTransition = rememberInfiniteTransition(label = "RadarAnim")
    // Swings from 0.8 to 1.4 over 1200 ms and back, forever. Each new value reruns the update
    // block, so the mission icons are rebuilt with the current scale on every frame.
    val escalaGlow by infiniteTransition.animateFloat(
        initialValue = 0.8f, targetValue = 1.4f,
        animationSpec = infiniteRepeatable(
            animation = tween(1200, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ), label = "GlowScale"
    )

    // Built once: zoom levels 0 to 20, 256-pixel PNG tiles, with the attribution text the tile
    // provider asks for.
    val fonteCartoDB = remember {
        XYTileSource("CartoDB_Dark_Matter", 0, 20, 256, ".png", arrayOf("https://a.basemaps.cartocdn.com/dark_all/"), "© OpenStreetMap contributors, © CARTO")
    }

    // The factory runs once per MapView and sets up the overlays that stay. The update block runs
    // again whenever a read value changes.
    AndroidView(
        factory = { _ ->
            mapaView.apply {
                // The map pans and zooms only by gesture, because the built-in zoom buttons are
                // hidden.
                setTileSource(fonteCartoDB)
                setMultiTouchControls(true)
                zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)

                // A 4x5 ColorMatrix, with rows for R, G, B and A. Red keeps 0.2 of itself, green
                // is doubled, blue is multiplied by 2.5 and raised by 40, and alpha stays as it
                // is. Results are clamped to 0–255, so a grey pixel of 50 becomes R10, G100, B165,
                // giving the tiles a cyan tint.
                val matrizFiltro = ColorMatrix(floatArrayOf(0.2f, 0f, 0f, 0f, 0f, 0f, 2.0f, 0f, 0f, 0f, 0f, 0f, 2.5f, 0f, 40f, 0f, 0f, 0f, 1f, 0f))
                // The filter is set on the tiles overlay only, so the markers and the radar circle
                // keep their own colours.
                overlayManager.tilesOverlay.setColorFilter(ColorMatrixColorFilter(matrizFiltro))

                marcadorPiloto.apply {
                    // Anchored at its centre so the icon sits on the GPS point and does not hang
                    // above it.
                    title = "MEU ECÓBOT"; setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
                    icon = criarMarcadorRadar(contexto, cianoNeon)
                }
                // The fill is almost transparent (alpha 0.08) and the outline is half opaque, so
                // the tiles under the radius stay readable.
                circuloRadar.fillPaint.color = cianoNeon.copy(alpha = 0.08f).toArgb()
                circuloRadar.outlinePaint.color = cianoNeon.copy(alpha = 0.5f).toArgb()
                // A tap on the map away from any marker reaches this receiver last.
                overlays.add(MapEventsOverlay(object : MapEventsReceiver {
                    // Returns false, so the tap is not consumed here. The long-press handler below
                    // ignores the event in the same way.
                    override fun singleTapConfirmedHelper(p: GeoPoint?): Boolean { onMapaClicado(); return false }
                    override fun longPressHelper(p: GeoPoint?): Boolean = false
                }))
                // Added in this order, so the pilot marker is drawn above the circle and the
                // circle above the event layer.
                overlays.add(circuloRadar)
                overlays.add(marcadorPiloto)
            }
        },
        modifier = modifier,
        update = { mapa ->
            val pontoAtual = GeoPoint(lat, lon)
            if (recentrar.getAndSet(false)) {
                // The flag flips from true to false on the first run after lat, lon or zoom
                // change. Later reruns (for example from the pulse) skip this, and the pilot's
                // manual pans stay in place.
                mapa.controller.setCenter(pontoAtual); mapa.controller.setZoom(zoom)
            }
            marcadorPiloto.position = pontoAtual
            circuloRadar.points = Polygon.pointsAsCircle(pontoAtual, raioRadar.toDouble())

            mapa.overlays.removeAll { it is Marker && it != marcadorPiloto }

            missoes.forEach { missao ->
                val coords = missao.obterCoordenadas()
                // Missions without coordinates get no marker. Just before this loop, every Marker
                // except the pilot's is removed, so markers from the last run do not pile up.
                if (coords != null) {
                    // A new Marker is made per mission on every update run, which lets the icon
                    // pick up the current pulse scale.
                    val markerMissao = Marker(mapa).apply {
                        position = GeoPoint(coords.first, coords.second)
                        title = missao.titulo
                        // Returns true to consume the tap, so the map-level receiver does not also
                        // fire onMapaClicado.
                        setOnMarkerClickListener { _, _ -> onMissaoSelecionada(missao); true }

                        // MARCADORES VETORIAIS TÁTICOS
                        val (icone, cor) = when(missao.tipo) {
                            // Each listed type gets a built-in Android icon and a colour. Any
                            // other type, such as CORRIDA or P2P, falls to the white help icon.
                            TipoMissao.BATALHA -> android.R.drawable.ic_menu_view to vermelhoAlerta
                            TipoMissao.SCAN -> android.R.drawable.ic_menu_search to cianoNeon
                            TipoMissao.NPC -> android.R.drawable.ic_menu_myplaces to verdeEco
                            TipoMissao.FOTO -> android.R.drawable.ic_menu_camera to Color.Yellow
                            TipoMissao.VAULT -> android.R.drawable.ic_lock_lock to Color.Magenta
                            else -> android.R.drawable.ic_menu_help to Color.White
                        }

                        // ANEXA A ESCALA ANIMADA AO DRAWABLE
                        icon = criarIconeMissaoTatico(contexto, icone, cor, escalaGlow)
                        // Centre-anchored like the pilot marker, so the scaled icon grows around
                        // the mission's point.
                        setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
                    }
                    // Added after the circle and the events overlay, so it is drawn above them and
                    // gets taps before the map receiver.
                    mapa.overlays.add(markerMissao)
                }
            }
            mapa.invalidate()
        }
    )
}

// --- FICHA DE MISSÃO TÁTICA PREMIUM ---
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModalFichaMissao(
    missao: Missao,
    perfil: ConfiguracoesPiloto?,
    servicoApi: ServicoApi,
    aoFechar: () -> Unit,
    aoIniciar: () -> Unit
) {
    // 1. CÁLCULOS TÁTICOS (Distância e Dificuldade)
    val requisitoNivel = missao.nivelMinimo ?: 1
    // A missing minimum level counts as 1, and a missing profile counts as level 0. So with no
    // profile, the check fails for every mission: 0 >= 1 is false.
    val nivelOk = (perfil?.nivelAtual ?: 0) >= requisitoNivel
    // The mission's energy cost is checked against the pilot's current energy and shown in the
    // requirement label; a missing profile has no energy.
    val custoEnergia = missao.custoEnergia ?: 0
    // A missing cost counts as 0, so any pilot passes that case, even one with no profile (0 >=
    // 0).
    val energiaOk = (perfil?.energiaAtual ?: 0) >= custoEnergia
    
    // Both checks must pass before the start button appears in place of the warning.
    val todosRequisitosOk = nivelOk && energiaOk
    // Guaranteed and chance loot, read once per mission from its rewards JSON.
    val (itensFixos, itensSorte) = remember(missao.id) { missao.obterLootExtras() }
    
    // A non-null value opens ModalDetalhesItemBriefing below, and closing it sets the value back
    // to null.
    val itemSelecionadoParaDetalhes = remember { mutableStateOf<LootItem?>(null) }
    // True while the photo wall for this mission is open; it is set only from the FOTO button.
    var exibindoMural by remember { mutableStateOf(false) }

    // Dismissing the sheet by swipe or by tapping outside it calls aoFechar, just like the close
    // button.
    ModalBottomSheet(
        onDismissRequest = aoFechar,
        containerColor = ConcretoEscuro,
        dragHandle = { BottomSheetDefaults.DragHandle(color = cianoNeon) }
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            
            // --- CABEÇALHO VISUAL ---
            Box(modifier = Modifier.fillMaxWidth().height(180.dp)) {
                // The image path is resolved through ResolutorMidia as mission media. If loading
                // fails, the login background is shown.
                AsyncImage(
                    model = ResolutorMidia.resolverUrl(missao.imagemUrl, ResolutorMidia.TipoMidia.MISSION),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                    error = painterResource(R.drawable.fundo_login)
                )
                // Gradiente para legibilidade do título
                Box(modifier = Modifier.fillMaxSize().background(
                    Brush.verticalGradient(listOf(Color.Transparent, Color(0xFF0D0D0D)))
                ))
                
                Column(modifier = Modifier.align(Alignment.BottomStart).padding(16.dp)) {
                    Text(missao.titulo.uppercase(), color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Black)
                    // Shows the raw enum constant name of the mission type.
                    Text("OBJETIVO: ${missao.tipo.name}", color = cianoNeon, style = MaterialTheme.typography.labelSmall)
                }
                IconButton(
                    onClick = aoFechar, 
                    modifier = Modifier.align(Alignment.TopEnd).padding(8.dp)
                        .background(Color.Black.copy(alpha = 0.5f), CircleShape)
                ) {
                    Icon(Icons.Default.Close, contentDescription = "Fechar", tint = Color.White)
                }
            }

            // Weight 1f lets the list take the remaining height, so the action box below stays at
            // the bottom of the sheet.
            LazyColumn(
                modifier = Modifier.weight(1f).padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                
                // --- DESCRIÇÃO DA OPERAÇÃO ---
                item {
                    // A null description is replaced by a fixed notice.
                    Text(
                        missao.descricao ?: "Sem dados táticos adicionais para esta incursão.",
                        color = Color.White.copy(alpha = 0.7f),
                        fontSize = 14.sp,
                        lineHeight = 20.sp
                    )
                }

                // BOTÃO DE MURAL (Para missões FOTO)
                if (missao.tipo == TipoMissao.FOTO) {
                    // Only FOTO missions get this entry point to the photo wall.
                    item {
                        BotaoTatico(
                            texto = "VER MURAL TÁTICO",
                            onClick = { exibindoMural = true },
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }

                // --- INSTRUÇÕES DE PERCURSO (Para CORRIDA e P2P) ---
                if (missao.tipo == TipoMissao.CORRIDA || missao.tipo == TipoMissao.P2P) {
                    // Points are put in route order by their ordem field, and a null list counts
                    // as empty. With no points, the whole route block and its mini-map are left
                    // out.
                    val pontosP2P = missao.pontosP2P?.sortedBy { it.ordem } ?: emptyList()
                    if (pontosP2P.isNotEmpty()) {
                        item {
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color.White.copy(alpha = 0.05f), RoundedCornerShape(8.dp))
                                    .padding(16.dp)
                            ) {
                                Text("ESPECIFICAÇÕES DO PERCURSO", color = cianoNeon, fontSize = 11.sp, fontWeight = FontWeight.Black)
                                Spacer(modifier = Modifier.height(12.dp))
                                Box(modifier = Modifier.fillMaxWidth().height(140.dp)) { MiniMapaBriefing(missao) }
                                Spacer(modifier = Modifier.height(12.dp))
                                
                                // Reset to zero on every composition of this item and summed leg
                                // by leg in the loop below.
                                var distanciaTotal = 0.0
                                pontosP2P.forEachIndexed { index, p ->
                                    val coordAtual = p.obterCoordenada()
                                    // Each leg runs from the previous point in sorted order, not
                                    // from the start.
                                    val coordAnterior = if (index > 0) pontosP2P[index-1].obterCoordenada() else null
                                    
                                    // A leg counts only when both of its ends have coordinates;
                                    // otherwise it adds 0. For A, B and C where B has no
                                    // coordinate, both legs are 0 and the total is 0.
                                    val distTrecho = if (index > 0 && coordAtual != null && coordAnterior != null) {
                                        CalculadoraGps.calcularDistancia(
                                            coordAnterior.first, coordAnterior.second,
                                            coordAtual.first, coordAtual.second
                                        )
                                    } else 0.0
                                    
                                    distanciaTotal += distTrecho

                                    Row(
                                        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {

                                        Surface(
                                            modifier = Modifier.size(24.dp),
                                            shape = CircleShape,
                                            color = when {
                                                // The first point is green, the last red and the
                                                // rest cyan. A single point matches the first case,
                                                // so it is green.
                                                index == 0 -> verdeEco
                                                index == pontosP2P.size - 1 -> vermelhoAlerta
                                                else -> cianoNeon
                                            }
                                        ) {
                                            Box(contentAlignment = Alignment.Center) {
                                                Text("${index + 1}", color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Black)
                                            }
                                        }
                                        Spacer(modifier = Modifier.width(12.dp))
                                        Column(modifier = Modifier.weight(1f)) {
                                            Text(p.descricao.uppercase(), color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                                            // The first point has no incoming leg, so it is
                                            // labelled as the start and not given a distance.
                                            if (index > 0) {
                                                Text("TRECHO: ${CalculadoraGps.formatarDistancia(distTrecho)}", color = Color.Gray, fontSize = 10.sp)
                                            } else {
                                                Text("PONTO DE PARTIDA", color = verdeEco, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                                            }
                                        }
                                    }
                                    // A connector is drawn between rows but not after the last
                                    // one. The 11 dp start padding plus half of its 2 dp width
                                    // places it on the 24 dp circle's centre line, at 12 dp.
                                    if (index < pontosP2P.size - 1) {
                                        Box(
                                            modifier = Modifier
                                                .padding(start = 11.dp)
                                                .width(2.dp)
                                                .height(12.dp)
                                                .background(Color.White.copy(alpha = 0.2f))
                                        )
                                    }
                                }
                                HorizontalDivider(modifier = Modifier.padding(vertical = 12.dp), color = Color.White.copy(alpha = 0.1f))
                                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                                    Text("DISTÂNCIA TOTAL ESTIMADA:", color = Color.Gray, fontSize = 11.sp)
                                    // The sum of all counted legs, formatted the same way as each
                                    // leg.
                                    Text(CalculadoraGps.formatarDistancia(distanciaTotal), color = cianoNeon, fontSize = 14.sp, fontWeight = FontWeight.Black)
                                }
                            }
                        }
                    }
                }

                // --- RECOMPENSAS ESPERADAS ---
                item {
                    PainelTatico(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Column {
                            // XP above zero or any loot entry counts as a reward.
                            val temRecompensa = (missao.xpRecompensa ?: 0) > 0 || itensFixos.isNotEmpty() || itensSorte.isNotEmpty()
                            
                            // Without XP or loot, a fixed notice replaces the loot panel.
                            if (!temRecompensa) {
                                Text(
                                    "Nenhum prêmio específico definido para esta incursão.",
                                    color = Color.Gray.copy(alpha = 0.7f),
                                    fontSize = 12.sp,
                                    modifier = Modifier.padding(4.dp)
                                )
                            } else {
                                // XP, then the guaranteed and chance loot; tapping an item opens
                                // its briefing.
                                PainelLoot(itensFixos, itensSorte, missao, itemSelecionadoParaDetalhes)
                            }
                        }
                    }
                }

                // --- REQUISITOS Radial ---
                item {
                    Column {
                        Text("REQUISITOS OPERACIONAIS", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        Spacer(modifier = Modifier.height(8.dp))
                        // Each row takes the value computed above, so these rows agree with the
                        // final action box.
                        RequisitoMissaoItem("SINCRONIA NEURAL (NÍVEL): $requisitoNivel", nivelOk)
                        RequisitoMissaoItem("RESERVA DE ENERGIA: $custoEnergia EN", energiaOk)
                    }
                }

                item {
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }

            // --- AÇÃO FINAL ---
            Box(modifier = Modifier.padding(16.dp)) {
                // Either the start button or a red notice appears. If both checks fail, the level
                // message wins, because nivelOk is tested first.
                if (todosRequisitosOk) {
                    BotaoTatico(
                        texto = "INICIAR MISSÃO",
                        onClick = aoIniciar,
                        modifier = Modifier.fillMaxWidth()
                    )
                } else {
                    Surface(
                        modifier = Modifier.fillMaxWidth().border(1.dp, vermelhoAlerta.copy(alpha = 0.3f), RoundedCornerShape(8.dp)),
                        shape = RoundedCornerShape(8.dp),
                        color = vermelhoAlerta.copy(alpha = 0.1f)
                    ) {
                        Text(
                            text = if (!nivelOk) "SINCRONIA INSUFICIENTE" else "ENERGIA CRÍTICA",
                            modifier = Modifier.padding(12.dp),
                            color = vermelhoAlerta,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Black,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }

    // --- MODAIS INTERNOS ---
    
    // 1. Inspetor de Item
    itemSelecionadoParaDetalhes.value?.let { item ->
        ModalDetalhesItemBriefing(
            item = item,
            servicoApi = servicoApi,
            aoFechar = { itemSelecionadoParaDetalhes.value = null }
        )
    }

    // 2. Mural de Fotos Externo (Para Missões FOTO com listagem)
    if (exibindoMural) {
        // Like the item inspector, it is composed outside the sheet's content. Closing it clears
        // exibindoMural, and the briefing stays open.
        ModalMuralFotos(
            idMissao = missao.id,
            servicoApi = servicoApi,
            aoFechar = { exibindoMural = false }
        )
    }
}
