package com.norlarix.ecobotst0s.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import coil.compose.AsyncImage
import com.norlarix.ecobotst0s.data.network.FotoMural
import com.norlarix.ecobotst0s.data.network.ServicoApi
import com.norlarix.ecobotst0s.util.ResolutorMidia

// Photo gallery dialog of a mission: loads the photos page by page and shows a chosen
// photo enlarged in its own dialog.
@Composable
fun ModalMuralFotos(idMissao: String, servicoApi: ServicoApi, aoFechar: () -> Unit) {
    val fotos = remember { mutableStateOf(emptyList<FotoMural>()) }
    val pagina = remember { mutableIntStateOf(1) }
    val carregando = remember { mutableStateOf(false) }
    val fimAlcancado = remember { mutableStateOf(false) }
    val fotoAmpliada = remember { mutableStateOf<FotoMural?>(null) }
    val escopo = rememberCoroutineScope()

    // Loads the first page once, when the gallery enters composition.
    LaunchedEffect(Unit) {
        modalMuralFotosCarregarPagina(escopo, carregando, fimAlcancado, servicoApi, idMissao, pagina, fotos)
    }

    Dialog(onDismissRequest = aoFechar) {
        Surface(color = EcoSurfaceHigh, shape = RoundedCornerShape(16.dp)) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(text = "Mural de Fotos",
                    color = EcoOutline,
                    fontWeight = FontWeight.Bold,
                    fontSize = 18.sp)
                // Caps the grid area at 400 dp so the lazy grid gets a finite height inside the
                // dialog.
                Column(modifier = Modifier.fillMaxWidth().heightIn(max = 400.dp)) {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        itemsIndexed(fotos.value) { index, mural ->
                            val deveCarregar = pagina.intValue < 20
                            // Keyed on the list size and the page cap, so the check runs again
                            // whenever a page is appended or automatic loading is switched off,
                            // not only when the item first appears.
                            LaunchedEffect(index, fotos.value.size, mural.id, deveCarregar) {
                                // Items among the last five trigger the next page. With 20 photos,
                                // indices 15 to 19 qualify, and with fewer than five photos every
                                // item does.
                                val estaNoAlvo = index >= fotos.value.size - 5
                                // Skips the request while carregando is set or after the end was
                                // reached, so the trailing items do not each ask for a page.
                                val podeCarregar = !carregando.value && !fimAlcancado.value && deveCarregar
                                if (estaNoAlvo && podeCarregar) {
                                    modalMuralFotosCarregarPagina(escopo, carregando, fimAlcancado, servicoApi, idMissao, pagina, fotos)
                                }
                            }

                            // A blank url falls back to caminhoImagem before it is resolved as an
                            // upload path.
                            val caminhoRelativo = mural.url.ifBlank { mural.caminhoImagem }
                            val url = ResolutorMidia.resolverUrl(caminhoRelativo, ResolutorMidia.TipoMidia.UPLOAD)
                            Box(
                                modifier = Modifier.aspectRatio(1f).clip(RoundedCornerShape(8.dp))
                                    .background(Color.DarkGray).clickable { fotoAmpliada.value = mural }
                            ) {
                                AsyncImage(
                                    model = url,
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Crop
                                )
                            }
                        }
                    }

                    if (carregando.value) {
                        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), horizontalArrangement = Arrangement.Center) {
                            CircularProgressIndicator(color = EcoOutline, modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
                        }
                    }

                    // Footer states: a load button while more pages may exist (disabled during a
                    // load), an empty message when the end came with no photos, otherwise a prompt
                    // to send more.
                    if (!fimAlcancado.value) {
                        TextButton(
                            onClick = { modalMuralFotosCarregarPagina(escopo, carregando, fimAlcancado, servicoApi, idMissao, pagina, fotos) },
                            enabled = !carregando.value,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text("CARREGAR MAIS FOTOS", color = EcoOutline, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                        }
                    } else if (fotos.value.isEmpty()) {
                        Text("Nenhuma foto encontrada na comunidade ainda.", color = Color.Gray)
                    } else {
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
                TextButton(onClick = aoFechar, modifier = Modifier.align(Alignment.End)) {
                    Text("FECHAR", color = Color.White)
                }
            }
        }
    }

    // Read into a local so the null check smart-casts, because the state's value getter cannot be
    // smart-cast.
    val mural = fotoAmpliada.value
    if (mural != null) {
        // Drawn as a second dialog over the gallery. Dismissing it or tapping anywhere clears only
        // the enlarged photo, so the gallery stays open.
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
