/*
 * Builds the main radar screen and the mission-related dialogs and widgets it uses. The screen
 * layers a map, a coordinates panel and zoom buttons. Tapping a mission on the map stores it as
 * the quick selection, which shows a floating panel. That panel's button hands both selection
 * holders to abrirDetalhesMissao, and a non-null details selection shows ModalFichaMissao. The
 * photo mural shares remembered state holders (photos, page, loading and end flags) among its
 * loader, list items and footer, so every load path goes through one guarded function. The rest
 * are loot rows, an item briefing dialog backed by an inventory lookup, an osmdroid route mini-map
 * and bitmap builders for map markers.
 */
package com.norlarix.ecobotst0s.ui.home

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.rounded.Bolt
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import coil.compose.AsyncImage
import com.norlarix.ecobotst0s.data.network.ConfiguracoesPiloto
import com.norlarix.ecobotst0s.data.network.FotoMural
import com.norlarix.ecobotst0s.data.network.ItemTecnico
import com.norlarix.ecobotst0s.data.network.LootItem
import com.norlarix.ecobotst0s.data.network.Missao
import com.norlarix.ecobotst0s.data.network.ServicoApi
import com.norlarix.ecobotst0s.ui.componentes.BotaoTatico
import com.norlarix.ecobotst0s.ui.componentes.FundoCyberpunk
import com.norlarix.ecobotst0s.ui.componentes.PainelTatico
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import com.norlarix.ecobotst0s.ui.theme.pretoAbsoluto
import com.norlarix.ecobotst0s.ui.theme.verdeEco
import com.norlarix.ecobotst0s.ui.theme.vermelhoAlerta
import com.norlarix.ecobotst0s.util.ResolutorMidia
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline

// Tela principal do radar: fundo cyberpunk, scaffold transparente com o mapa, o painel de
// status, os botões de zoom e, quando uma missão é escolhida no radar, um painel rápido com um
// botão que abre a ficha da missão.
@Composable
fun TelaPrincipal(
    latitude: Double,
    longitude: Double,
    missoesNaRegiao: List<Missao>,
    raioVisao: Int,
    gpsAtivo: Boolean,
    pilotoLogado: ConfiguracoesPiloto?,
    servicoApi: ServicoApi,
    aoClicarMissao: (Missao) -> Unit
) {
    // Kept as a state object as well as a delegate so the holder itself can be passed to
    // abrirDetalhesMissao. The delegate below reads and writes this same holder. It drives the
    // floating panel and the map's bottom padding.
    val estadoRapida = remember { mutableStateOf<Missao?>(null) }
    var missaoSelecionadaRapida by estadoRapida
    // Non-null makes the details modal appear after the scaffold. It is cleared by closing,
    // starting the mission or tapping the map.
    val estadoDetalhes = remember { mutableStateOf<Missao?>(null) }
    var missaoParaDetalhes by estadoDetalhes
    // The buttons move the zoom in steps of 0.5, kept between 15.0 and 21.0. It is remembered in
    // this composition only, so it returns to its start if the screen leaves composition.
    var zoomLevel by remember { mutableDoubleStateOf(19.0) }

    // The details modal sits outside the Scaffold but inside this background wrapper, so it does
    // not depend on the scaffold's inner padding.
    FundoCyberpunk {
        // Mapa Real por trás de tudo
        Scaffold(
            containerColor = Color.Transparent // transparente para o mapa aparecer por trás
        ) { padding ->
            Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.TopStart) {

            // The map fills the box, but it gets 100dp of bottom padding while a quick selection
            // exists. A second mission tap simply replaces the quick selection. A map tap clears
            // only the details selection and leaves the floating panel as it is.
            MapaRealExibicao(
                lat = latitude,
                lon = longitude,
                zoom = zoomLevel, // USAR A VARIÁVEL DE ESTADO AQUI
                raioRadar = raioVisao,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = if (missaoSelecionadaRapida != null) 100.dp else 0.dp),
                missoes = missoesNaRegiao,
                onMissaoSelecionada = { missaoClicada ->
                    missaoSelecionadaRapida = missaoClicada
                },
                onMapaClicado = { missaoParaDetalhes = null }
            )

            // RADAR TOP_LEFT
            Box(
                modifier = Modifier
                    .padding(16.dp)
                    .align(Alignment.TopStart)
                    .clip(RoundedCornerShape(8.dp))
                    .background(pretoAbsoluto.copy(alpha = 0.8f))
                    .padding(12.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Top-left status block showing the scan radius and the current coordinates as
                // given by the caller.
                Column (
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "SISTEMA DE RADAR: ATIVO",
                        color = verdeEco,
                        style = MaterialTheme.typography.labelSmall,
                        fontWeight = FontWeight.Black
                    )
                    // The radius is printed as is with an M suffix, e.g. raioVisao 250 gives
                    // "VARREDURA: 250M".
                    Text(
                        text = "VARREDURA: ${raioVisao}M",
                        color = verdeEco,
                        style = MaterialTheme.typography.labelSmall
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    // Locale.US keeps a dot as the decimal separator whatever the device locale.
                    // Six decimals means -23.5505199 prints as "-23.550520".
                    Text(text = "LAT: ${String.format(Locale.US, "%.6f", latitude)}", color = Color.White, style = MaterialTheme.typography.bodySmall)
                    Text(text = "LON: ${String.format(Locale.US, "%.6f", longitude)}", color = Color.White, style = MaterialTheme.typography.bodySmall)
                }
            }

            // bontões de zoom center_right
            Column(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Botão de Aumentar o Zoom (+)
                FloatingActionButton(
                    onClick = {
                        zoomLevel = (zoomLevel + 0.5).coerceAtMost(21.0)
                    },
                    modifier = Modifier.size(40.dp),
                    shape = CircleShape,
                    containerColor = cianoNeon.copy(alpha = 0.5f),
                    contentColor = Color.Black,
                    content = { Text("+", fontSize = 20.sp) }
                )

                // Botão de Diminuir o Zoom (-)
                FloatingActionButton(
                    onClick = {
                        zoomLevel = (zoomLevel - 0.5).coerceAtLeast(15.0)
                    },
                    modifier = Modifier.size(40.dp),
                    shape = CircleShape,
                    containerColor = cianoNeon.copy(alpha = 0.5f),
                    contentColor = Color.Black,
                    content = { Text("-", fontSize = 20.sp) }
                )
            }
            }

            // The floating panel is a sibling of the map box inside the Scaffold content, so it
            // draws over the map. Its click handler reads missaoSelecionadaRapida at click time
            // and does nothing if the selection is already null.
            CyberpunkInterface.BottomSheetFlutuante(
                visible = missaoSelecionadaRapida != null,
                contentPadding = padding,
                missao = missaoSelecionadaRapida,
                onClick = { missaoSelecionadaRapida?.let { abrirDetalhesMissao(it, estadoDetalhes, estadoRapida) } },
                aoFechar = { missaoSelecionadaRapida = null }
            )
        }

        // The let captures the current mission. aoIniciar calls the caller's callback first and
        // clears the selection afterwards, so the callback gets the mission that was shown.
        missaoParaDetalhes?.let { missao ->
            ModalFichaMissao(
                missao = missao,
                perfil = pilotoLogado,
                servicoApi = servicoApi,
                aoFechar = { missaoParaDetalhes = null },
                aoIniciar = {
                    aoClicarMissao(missao)
                    missaoParaDetalhes = null
                }
            )
        }
    }
}

/**
 * Stateless holder for the floating mission pop-up. Everything it shows comes from its parameters.
 */
object CyberpunkInterface {
    //missao de pop-up
    @Composable
    fun BottomSheetFlutuante(visible: Boolean, contentPadding: PaddingValues, missao: Missao?, onClick: () -> Unit, aoFechar: () -> Unit) {
        // Both checks are needed because missao is nullable even when visible is true. Either one
        // failing composes nothing.
        if (!visible || missao == null) return
        // The caller's Scaffold padding is applied before bottom-centring, so the panel stays
        // inside the scaffold's content area. It takes 85% of the width and sits 32dp above the
        // bottom.
        Box(modifier = Modifier.fillMaxSize().padding(contentPadding), contentAlignment = Alignment.BottomCenter) {
                Box(
                    modifier = Modifier
                        .padding(bottom = 32.dp)
                        .fillMaxWidth(0.85f),
                    contentAlignment = Alignment.TopStart
                ) {
                    PainelTatico(modifier = Modifier.fillMaxWidth()) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    missao.titulo.uppercase(),
                                    color = Color.White,
                                    fontWeight = FontWeight.Black,
                                    fontSize = 16.sp
                                )
                                // In TelaPrincipal this callback nulls the quick selection, which
                                // hides the panel on the next composition.
                                IconButton(onClick = aoFechar) {
                                    Icon(Icons.Default.Close, contentDescription = null, tint = Color.Gray)
                                }
                            }

                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                // Missing values get display defaults: a null nivelMinimo shows
                                // "LVL 1" and a null xpRecompensa shows "0 XP".
                                Text(
                                    text = "LVL ${missao.nivelMinimo ?: 1}",
                                    color = vermelhoAlerta,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Text(
                                    text = "${missao.xpRecompensa ?: 0} XP",
                                    color = cianoNeon,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }

                            Spacer(modifier = Modifier.height(12.dp))

                            // Opening details clears the quick selection in the same click, so
                            // the pop-up closes as the details selection is set.
                            BotaoTatico(texto = "DETALHES DA MISSÃO", onClick = onClick)
                        }
                    }
                }
        }
    }
}

// --- COMPONENTES DE INTERFACE ---

@Composable
internal fun ColumnScope.PainelLoot(itensFixos: List<LootItem>, itensSorte: List<LootItem>, missao: Missao, itemSelecionadoParaDetalhes: MutableState<LootItem?>) {
    // Lists the XP reward, then the fixed items, then the chance items. Tapping any row only
    // writes that item into itemSelecionadoParaDetalhes. The panel never reads that holder back,
    // so the caller decides what a selection opens.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text("RECOMPENSAS DE SUCESSO", color = cianoNeon, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Rounded.Bolt, null, modifier = Modifier.size(20.dp), tint = cianoNeon)
            Spacer(modifier = Modifier.width(8.dp))
            Text("${missao.xpRecompensa} XP TÁTICO", color = Color.White, fontWeight = FontWeight.Bold)
        }
        itensFixos.forEach { item -> LootRow(item) { itemSelecionadoParaDetalhes.value = item } }
        // The chance section, with its heading, appears only when there is at least one chance
        // item. Fixed items have no heading of their own.
        if (itensSorte.isNotEmpty()) {
            Spacer(modifier = Modifier.height(12.dp))
            Text("POTENCIAL DE DROP (ESTIMADO)", color = Color.Gray, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            // isRandom adds the drop-chance line to each of these rows.
            itensSorte.forEach { item -> LootRow(item, isRandom = true) { itemSelecionadoParaDetalhes.value = item } }
        }
    }
}

// Photo gallery dialog of a mission: loads the photos page by page and shows a chosen
// photo enlarged in its own dialog.
@Composable
fun ModalMuralFotos(idMissao: String, servicoApi: ServicoApi, aoFechar: () -> Unit) {
    val fotos = remember { mutableStateOf(emptyList<FotoMural>()) }
    // Pages start at 1. The loader requests the current page and advances the counter only after a
    // non-empty page arrives.
    val pagina = remember { mutableIntStateOf(1) }
    val carregando = remember { mutableStateOf(false) }
    // Set by an empty page or a page with fewer than 10 photos. Once true, every later load call
    // returns at the guard for as long as this composition lives.
    val fimAlcancado = remember { mutableStateOf(false) }
    val fotoAmpliada = remember { mutableStateOf<FotoMural?>(null) }
    // Loads start from the first-load effect, list items and the footer button, so they share this
    // composition-bound scope. Leaving composition cancels it.
    val escopo = rememberCoroutineScope()

    // The Unit key means the first page is requested once, when the mural enters composition.
    LaunchedEffect(Unit) {
        modalMuralFotosCarregarPagina(escopo, carregando, fimAlcancado, servicoApi, idMissao, pagina, fotos)
    }

    Dialog(onDismissRequest = aoFechar) {
        conteudoModalMuralFotos(escopo, servicoApi, idMissao, aoFechar, fotos, fotoAmpliada, fimAlcancado, carregando, pagina)
    }

    // Composed after the gallery dialog, so a chosen photo opens in a second dialog above it.
    val mural = lerFotoAmpliada(fotoAmpliada)
    if (mural != null) {
        // Dismissing, or tapping anywhere in the box, clears only the enlarged photo. The gallery
        // dialog stays open.
        Dialog(onDismissRequest = { fotoAmpliada.value = null }) {
            Box(
                modifier = Modifier.fillMaxSize().clickable { fotoAmpliada.value = null }
            ) {
                val url = ResolutorMidia.resolverUrl(mural.url, ResolutorMidia.TipoMidia.UPLOAD)
                AsyncImage(
                    model = url,
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth().align(Alignment.Center).padding(16.dp).clip(RoundedCornerShape(8.dp))
                )
                Text(
                    "TOQUE PARA FECHAR",
                    modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 32.dp),
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = 12.sp
                )
            }
        }
    }
}

// Delegate accessors for the mural's state holders.
private fun lerFotosMural(fotos: MutableState<List<FotoMural>>): List<FotoMural> = fotos.value
private fun atualizarFotosMural(fotos: MutableState<List<FotoMural>>, lista: List<FotoMural>) { fotos.value = lista }
private fun lerPaginaMural(pagina: MutableIntState): Int = pagina.intValue
private fun atualizarPaginaMural(pagina: MutableIntState, valor: Int) { pagina.intValue = valor }
private fun lerCarregandoMural(carregando: MutableState<Boolean>): Boolean = carregando.value
private fun atualizarCarregandoMural(carregando: MutableState<Boolean>, valor: Boolean) { carregando.value = valor }
private fun lerFimMural(fimAlcancado: MutableState<Boolean>): Boolean = fimAlcancado.value
private fun atualizarFimMural(fimAlcancado: MutableState<Boolean>, valor: Boolean) { fimAlcancado.value = valor }

private fun lerFotoAmpliada(fotoAmpliada: MutableState<FotoMural?>): FotoMural? = fotoAmpliada.value

/**
 * Internal, unlike the other accessors, because the list item click in conteudoModalMuralFotos
 * uses it.
 */
internal fun atualizarFotoAmpliada(fotoAmpliada: MutableState<FotoMural?>, mural: FotoMural?) {
    fotoAmpliada.value = mural
}

/**
 * The one path that fetches a mural page. It guards on the flags, requests the current page,
 * appends the results, advances the page and decides whether the end is reached.
 */
private fun modalMuralFotosCarregarPagina(
    escopo: kotlinx.coroutines.CoroutineScope,
    carregando: MutableState<Boolean>,
    fimAlcancado: MutableState<Boolean>,
    servicoApi: ServicoApi,
    idMissao: String,
    pagina: MutableIntState,
    fotos: MutableState<List<FotoMural>>
) {
    // Two quick footer taps start only one request: the second call sees the loading flag, which
    // is set synchronously below before the coroutine runs.
    if (lerCarregandoMural(carregando) || lerFimMural(fimAlcancado)) return

    // Set before launch so the guard above already blocks any call made while the request is still
    // pending.
    atualizarCarregandoMural(carregando, true)
    escopo.launch {
        try {
            // The page number is read when the coroutine runs, not when the load was requested.
            val resp = servicoApi.obterFotosMural(idMissao, lerPaginaMural(pagina))
            // A non-successful response changes neither the page nor the end flag, so the next
            // load asks for the same page again.
            if (resp.isSuccessful) {
                // A null body or a null photo list counts as empty and marks the end.
                val novas = resp.body()?.fotos ?: emptyList()
                if (novas.isEmpty()) {
                    atualizarFimMural(fimAlcancado, true)
                } else {
                    // Concatenation builds a new list, so assigning it to the state triggers
                    // recomposition of the list.
                    atualizarFotosMural(fotos, lerFotosMural(fotos) + novas)
                    // Example: page 3 returns 7 photos. They are appended, the page becomes 4 and
                    // the end flag is set because 7 < 10. A full page of 10 leaves the end flag
                    // false.
                    atualizarPaginaMural(pagina, lerPaginaMural(pagina) + 1)
                    // A short page means there is nothing more to load.
                    if (novas.size < 10) {
                        atualizarFimMural(fimAlcancado, true)
                    }
                }
            }
        } catch (e: Exception) {
            // Load errors are ignored; only the loading flag is reset below.
        }
        // Reached after a success, a failed response and a caught exception alike, so the spinner
        // text and the guard are released in every case.
        atualizarCarregandoMural(carregando, false)
    }
}

/**
 * Gallery dialog body: a header with a close button, a lazy list of photo cards that can trigger
 * the next page as the tail comes into view, and a footer item. It reads the shared holders
 * directly so each load or append recomposes it.
 */
@Composable
internal fun conteudoModalMuralFotos(
    escopo: CoroutineScope,
    servicoApi: ServicoApi,
    idMissao: String,
    aoFechar: () -> Unit,
    fotos: MutableState<List<FotoMural>>,
    fotoAmpliada: MutableState<FotoMural?>,
    fimAlcancado: MutableState<Boolean>,
    carregando: MutableState<Boolean>,
    pagina: MutableIntState
) {
    Surface(Modifier
        .fillMaxSize()
        .padding(vertical = 24.dp), RoundedCornerShape(16.dp), color = Color.Black, border = BorderStroke(2.dp, cianoNeon)) {
        Column(Modifier.padding(16.dp)) {
            Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                Text("MURAL DE RECONHECIMENTO", color = cianoNeon, fontWeight = FontWeight.Black)
                IconButton(aoFechar) { Icon(Icons.Default.Close, "Fechar", tint = cianoNeon) }
            }
            // weight(1f) gives the list all the height left below the header, inside the surface's
            // 16dp padding.
            LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                itemsIndexed(lerFotosMural(fotos)) { index, mural ->
                            val deveCarregar = pagina.intValue < 20
                            // Keyed on list size, so items already shown re-check after an append.
                            // deveCarregar turns false once the page counter reaches 20, which
                            // stops automatic loading. Example with 10 photos: indices 5 to 9 meet
                            // index >= 10 - 5. The first of them to run starts a load, and the
                            // others see the loading flag set and skip.
                            LaunchedEffect(index, fotos.value.size, mural.url, deveCarregar) {
                                val estaNoAlvo = index >= fotos.value.size - 5
                                val podeCarregar = !carregando.value && !fimAlcancado.value && deveCarregar
                                if (estaNoAlvo && podeCarregar) {
                                    modalMuralFotosCarregarPagina(escopo, carregando, fimAlcancado, servicoApi, idMissao, pagina, fotos)
                                }
                            }
                    // Tapping a card opens that photo in the enlarged dialog. The piloto field is
                    // passed as the image's content description.
                    Surface(Modifier
                    .fillMaxWidth()
                    .height(200.dp)
                    .clickable { atualizarFotoAmpliada(fotoAmpliada, mural) }, RoundedCornerShape(12.dp), border = BorderStroke(1.dp, Color.DarkGray)) { RemoteImage(ResolutorMidia.resolverUrl(mural.url, ResolutorMidia.TipoMidia.UPLOAD), mural.piloto, Modifier.fillMaxSize(), ContentScale.Crop
                ) } }
                // The footer is always the last list item, after all photo cards.
                item {
                    modalMuralRodape(escopo, servicoApi, idMissao, fimAlcancado, carregando, pagina, fotos)
                }
            }
        }
    }
}

// Rodapé da lista do mural: botão de paginação ou aviso de lista vazia
@Composable
private fun LazyItemScope.modalMuralRodape(
    escopo: CoroutineScope,
    servicoApi: ServicoApi,
    idMissao: String,
    fimAlcancadoState: MutableState<Boolean>,
    carregandoState: MutableState<Boolean>,
    paginaState: MutableIntState,
    fotosState: MutableState<List<FotoMural>>
) {
    // Read once per composition. Writes to the holder recompose this item.
    val fimAtingido = fimAlcancadoState.value

    // The button shows even during a load until the end is reached. After that, the empty notice
    // appears only when no photo arrived and nothing is loading; with photos, a prompt to send more.
    if (!fimAtingido) {
        // The lambda is remembered only on scope, service and mission id. It still sees current
        // values because the state holders it captures are the same remembered objects created in
        // ModalMuralFotos. Taps during a load are absorbed by the loader's guard.
        BotaoTatico(
            texto = if (carregandoState.value) "PROCESSANDO..." else "CARREGAR MAIS REGISTROS",
            onClick = remember(escopo, servicoApi, idMissao) {
                {
                    modalMuralFotosCarregarPagina(
                        escopo = escopo,
                        carregando = carregandoState,
                        fimAlcancado = fimAlcancadoState,
                        servicoApi = servicoApi,
                        idMissao = idMissao,
                        pagina = paginaState,
                        fotos = fotosState
                    )
                }
            },
            modifier = Modifier.fillMaxWidth()
        )
    } else if (fotosState.value.isEmpty() && !carregandoState.value) {
        // Once the end is reached with no photos and no load running, the footer shows this notice
        // instead of the button.
        Text(
            text = "NENHUM REGISTRO ÓTICO DISPONÍVEL",
            color = Color.Gray,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
    } else if (fotosState.value.isNotEmpty()) {
        Text(
            text = "ENVIE MAIS FOTOS PARA EXPANDIR O MURAL.",
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            color = Color.Gray,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

// Imagem remota carregada pelo coil a partir de uma URL já resolvida.
@Composable
fun RemoteImage(url: String?, contentDescription: String?, modifier: Modifier, contentScale: ContentScale) {
    // The URL, which may be null, goes straight to AsyncImage as the model.
    AsyncImage(model = url, contentDescription = contentDescription, modifier = modifier, contentScale = contentScale)
}

/**
 * Item briefing dialog. It fetches the whole inventory and looks for the entry whose id equals the
 * loot item's idReferencia, searching equipped items and then stock. The loading flag starts true
 * and is cleared after the lookup whatever its outcome. No match leaves the technical data null,
 * and the content then falls back to the loot item's own fields.
 */
@Composable
fun ModalDetalhesItemBriefing(
    item: LootItem,
    servicoApi: ServicoApi,
    aoFechar: () -> Unit
) {
    // ESTADOS INTERNOS: Gerenciamento isolado da busca de especificação
    val dadosItemState = remember { mutableStateOf<ItemTecnico?>(null) }
    val carregandoState = remember { mutableStateOf(true) }

    // EFEITO: Busca os stats reais na API usando o idReferencia do LootItem
    LaunchedEffect(item.idReferencia) {
        try {
            // obterInventario takes no item argument, so the match is done locally below.
            val resposta = servicoApi.obterInventario()
            if (resposta.isSuccessful) {
                // Equipped items come first, so if an id appears in both lists, find returns the
                // equipped one.
                val todosItens = (resposta.body()?.dados?.itensEquipados ?: emptyList()) +
                        (resposta.body()?.dados?.estoque ?: emptyList())

                // Sincroniza o item com a especificação técnica do inventário
                dadosItemState.value = todosItens.find { it.id == item.idReferencia }
            }
        } catch (e: Exception) {
            // Em caso de falha, o modal abre utilizando apenas os dados básicos
        }
        // Runs after success, failure or a missing match, so the spinner always gives way to the
        // content.
        carregandoState.value = false
    }

    Dialog(onDismissRequest = aoFechar) {
        Surface(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            shape = RoundedCornerShape(12.dp),
            color = Color(0xFF1A1A1A),
            border = BorderStroke(1.dp, cianoNeon)
        ) {
            // Holders are passed rather than values so the content recomposes when the lookup
            // finishes.
            modalDetalhesItemBriefingConteudo(
                item = item,
                aoFechar = aoFechar,
                carregando = carregandoState,
                dadosItem = dadosItemState
            )
        }
    }
}

// Conteúdo do modal de briefing, dentro do Dialog de ModalDetalhesItemBriefing: indicador de
// carregamento, imagem do item, nome, tipo, descrição, atributos de combate e botão de fechar.
@Composable
private fun modalDetalhesItemBriefingConteudo(
    item: LootItem,
    aoFechar: () -> Unit,
    carregando: MutableState<Boolean>,
    dadosItem: MutableState<ItemTecnico?>
) {
    // 🛡️ ESTADO DO MODAL: carregamento e dados técnicos do item, lidos do chamador
    val carregando by carregando
    // These are delegated properties, so Kotlin cannot smart-cast them after a null check. That is
    // why the stats block uses !!.
    val dadosItem by dadosItem

        Column(
            modifier = Modifier
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // While loading, the spinner replaces everything, including the close button, so only
            // the dialog's own dismissal is available.
            if (carregando) {
                CircularProgressIndicator(color = cianoNeon)
            } else {
                // ÍCONE DA ARMA/ITEM
                // REGRA: Resolve a URL da imagem pelo ícone técnico ou, na falta dele, pelo ID de referência
                // Without technical data, the reference ID is passed to the resolver as the icon
                // key.
                val icone = dadosItem?.icone ?: item.idReferencia
                // The icon key goes to the resolver as ITEM media, whether it came from the
                // technical data or the reference id.
                val s = ResolutorMidia.resolverUrl(icone, ResolutorMidia.TipoMidia.ITEM)

                AsyncImage(
                    model = s,
                    contentDescription = null,
                    modifier = Modifier.size(64.dp).background(Color.Black, CircleShape).padding(8.dp)
                )

                Spacer(modifier = Modifier.height(16.dp))

                // Without technical data the type is used as the name, so it shows on both this
                // line and the label below.
                val nome = dadosItem?.nome ?: item.tipo
                Text(nome, fontWeight = FontWeight.Black, fontSize = 18.sp, color = Color.White)

                Text(item.tipo, style = MaterialTheme.typography.labelSmall, color = cianoNeon)

                Spacer(modifier = Modifier.height(12.dp))

                val descricao = dadosItem?.descricao ?:
                                "Dados táticos deste hardware estão criptografados até o recebimento."

                Text(
                    text = descricao,
                    fontSize = 12.sp,
                    color = Color.Gray,
                    textAlign = TextAlign.Center
                )

                // ATRIBUTOS (STATS)
                if (dadosItem != null) {
                    Spacer(modifier = Modifier.height(16.dp))
                    // The stats row exists only when a technical entry was found.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly
                    ) {
                        // Safe at this point because the enclosing branch checked dadosItem
                        // against null and the value does not change within this composition.
                        val mAtaque = dadosItem!!.mAtaque
                        // Lógica verdadeira do Kotlin: OU atributo é nulo ou atributo é diferente de 0
                        if (mAtaque == null || mAtaque != 0) {
                            // A stat is hidden only when it is exactly 0, and null shows as 0.
                            // Examples: null shows "ATK 0", 0 hides ATK, -3 shows "-3".
                            AtributoMini("ATK", mAtaque ?: 0, cianoNeon)
                        }
                        val mDefesa = dadosItem!!.mDefesa
                        if (mDefesa == null || mDefesa != 0) {
                            AtributoMini("DEF", mDefesa ?: 0, verdeEco)
                        }
                        val mVelocidade = dadosItem!!.mVelocidade
                        if (mVelocidade == null || mVelocidade != 0) {
                            AtributoMini("SPD", mVelocidade ?: 0, Color.Yellow)
                        }
                    }
                }

                Spacer(modifier = Modifier.height(24.dp))
                // The button is labelled "EQUIPADO" but its only action is closing the dialog.
                Button(
                    onClick = aoFechar,
                    colors = ButtonDefaults.buttonColors(containerColor = cianoNeon)
                ) {
                    Text("EQUIPADO", color = Color.Black, fontWeight = FontWeight.Bold)
                }
            }
        }
}

// --- Atributo mini com label e valor numerico ---
@Composable
fun AtributoMini(label: String, valor: Int, cor: Color) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = label,
            fontSize = 9.sp,
            color = Color.Gray
        )
        // Positive values get a plus sign and others print as is: 5 gives "+5", -2 gives "-2", 0
        // gives "0".
        Text(
            text = if (valor > 0) "+$valor" else "$valor",
            fontSize = 14.sp,
            fontWeight = FontWeight.Black,
            color = cor
        )
    }
}

// --- Linha de item do loot ---
@Composable
fun LootRow(item: LootItem, isRandom: Boolean = false, onClick: () -> Unit) {
    // clickable comes after the 4dp vertical padding, so that outer gap is not tappable. The
    // background and the 8dp inner padding are inside the tap area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clickable { onClick() }
            .background(Color.White.copy(0.03f), RoundedCornerShape(8.dp))
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Row icons always resolve from idReferencia, unlike the briefing, which prefers the
        // technical icon.
        val url = ResolutorMidia.resolverUrl(item.idReferencia, ResolutorMidia.TipoMidia.ITEM)
        AsyncImage(
            model = url,
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .background(Color.Black, RoundedCornerShape(4.dp))
                .padding(4.dp)
        )
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(item.nome, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            // Quantity then type, e.g. quantidade 2 prints "2x " followed by the type.
            Text("${item.quantidade}x ${item.tipo}", color = cianoNeon.copy(0.7f), fontSize = 10.sp)
            
            if (isRandom) {
                // The chance value is printed as stored, followed by a percent sign.
                Text("CHANCE DE DROP: ${item.chance}%", color = Color.Gray, fontSize = 10.sp)
            }
        }
        Icon(
            Icons.Rounded.Info, 
            null, 
            Modifier.size(16.dp), 
            tint = cianoNeon.copy(0.6f)
        )
    }
}

/**
 * Static route preview. The osmdroid MapView is built once in the factory with touch and clicks
 * off. Route points are drawn as markers joined by a polyline, and the view zooms to fit them.
 * update is empty, so a later change of missao does not redraw an existing view.
 */
@Composable
fun MiniMapaBriefing(missao: Missao) {
    val contexto = LocalContext.current
    // Keyed on missao.id, so the point list is recomputed only when the mission id changes. The
    // factory still only uses the list it saw first.
    val pontos = remember(missao.id) { missao.pontosP2P ?: emptyList() }

    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { ctx ->
            val mapView = MapView(ctx).apply {
                // Tiles come from osmdroid's standard MAPNIK source.
                setTileSource(TileSourceFactory.MAPNIK)
                setMultiTouchControls(false) // No zoom manual
                setClickable(false) // Mini-mapa apenas de exibição

                // Hides the on-map zoom buttons to match the disabled gestures.
                zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
            }

            // Linha de rota
            val polyline = Polyline(mapView).apply {
                // Route line colour comes from the theme's cyan and is drawn 10px wide.
                outlinePaint.color = cianoNeon.toArgb()
                outlinePaint.strokeWidth = 10f
            }

            var minLat = Double.MAX_VALUE
            var maxLat = -Double.MAX_VALUE
            var minLon = Double.MAX_VALUE
            var maxLon = -Double.MAX_VALUE

            var temPontos = false

            pontos.sortedBy { it.ordem }.forEach { ponto ->
                ponto.obterCoordenada()?.let { (lat, lon) ->
                    val geo = GeoPoint(lat, lon)
                    // Points are visited in ordem order. A point whose obterCoordenada returns
                    // null is skipped entirely and does not count toward temPontos or the bounds.
                    polyline.addPoint(geo)

                    // These running bounds feed the bounding box used to fit the view.
                    minLat = minOf(minLat, lat)
                    maxLat = maxOf(maxLat, lat)
                    minLon = minOf(minLon, lon)
                    maxLon = maxOf(maxLon, lon)

                    // Each point gets a platform place icon anchored at its centre.
                    val marker = Marker(mapView).apply {
                        position = geo
                        icon = androidx.core.content.ContextCompat.getDrawable(contexto, android.R.drawable.ic_menu_myplaces)
                        setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
                    }
                    // Markers are added before the polyline, so the line comes later in the
                    // overlay list.
                    mapView.overlays.add(marker)
                    temPontos = true
                }
            }

            if (temPontos) {
                // Added only when at least one point had coordinates.
                mapView.overlays.add(polyline)

                // Centraliza o mapa para mostrar toda a rota do mini-mapa
                mapView.post {
                    try {
                        // Padding each side by 0.001 degrees keeps a single-point route from
                        // giving a zero-size box. The arguments run north, east, south, west.
                        val boundingBox = org.osmdroid.util.BoundingBox(maxLat + 0.001, maxLon + 0.001, minLat - 0.001, minLon - 0.001)
                        // Runs inside post so the view has been laid out before fitting. It uses a
                        // 50px border and no animation.
                        mapView.zoomToBoundingBox(boundingBox, false, 50)
                    } catch (e: Exception) {
                        // If fitting throws, the map centres on the first route point at zoom 16
                        // instead.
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

/**
 * Requirement line: a green check with white text when ok, otherwise a red cancel icon with red
 * text.
 */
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

/**
 * Draws a 100px radar marker: a ring of radius 100/3.5 ≈ 28.6 with a 10px stroke, then a filled
 * dot of radius 100/6 ≈ 16.7. The dot uses the same colour with its alpha replaced by 150.
 */
fun criarMarcadorRadar(contexto: android.content.Context, cor: Color): android.graphics.drawable.Drawable {
    val tamanho = 100
    val bitmap = Bitmap.createBitmap(tamanho, tamanho, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val paint = Paint().apply { this.color = cor.toArgb(); isAntiAlias = true }
    paint.style = Paint.Style.STROKE
    paint.strokeWidth = 10f
    canvas.drawCircle(tamanho / 2f, tamanho / 2f, tamanho / 3.5f, paint) // Anel Externo
    paint.style = Paint.Style.FILL
    paint.alpha = 150
    canvas.drawCircle(tamanho / 2f, tamanho / 2f, tamanho / 6f, paint) // Ponto Central
    return android.graphics.drawable.BitmapDrawable(contexto.resources, bitmap)
}

/**
 * Draws a 120px tactical mission icon in layers: a glow circle scaled by escala, a translucent
 * black disc, a coloured ring and the tinted resource icon in the centre.
 */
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
    // Radius is 120/2.2 ≈ 54.5 times escala. Above about 1.1 it passes the 60px half-size and is
    // cut off at the bitmap edge.
    canvas.drawCircle(centro, centro, (tamanho / 2.2f) * escala, paintGlow)

    // 2. Fundo do Pin (Tactical Roundel Style)
    val paintFundo = Paint().apply {
        this.color = android.graphics.Color.BLACK
        isAntiAlias = true
        style = Paint.Style.FILL
        alpha = 200
    }
    // Disc radius is 120/3.5 ≈ 34.3, drawn at alpha 200. The ring below uses the same radius.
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
    // If the resource cannot be loaded, the icon layer is skipped and the rest of the marker is
    // still returned.
    drawableIcone?.let {
        it.setTint(cor.toArgb())
        // iconSize 24 gives bounds from 36 to 84, a 48px square centred in the 120px bitmap.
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
