package com.norlarix.ecobotst0s.ui.home

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.norlarix.ecobotst0s.data.network.FotoMural
import com.norlarix.ecobotst0s.data.network.ServicoApi
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun modalMuralFotosLambda13(fotoAmpliada: MutableState<FotoMural?>): FotoMural? = fotoAmpliada.value

internal fun modalMuralFotosLambda14(fotoAmpliada: MutableState<FotoMural?>, mural: FotoMural?) {
    fotoAmpliada.value = mural
}

private fun modalMuralFotosCarregarPagina(
    escopo: kotlinx.coroutines.CoroutineScope,
    carregando: MutableState<Boolean>,
    fimAlcancado: MutableState<Boolean>,
    servicoApi: ServicoApi,
    idMissao: String,
    pagina: MutableIntState,
    fotos: MutableState<List<FotoMural>>
) {
    // Skipping while a request is in flight or after the end was reached keeps the same page from
    // being fetched twice or past the last page.
    if (modalMuralFotosLambda7(carregando) || modalMuralFotosLambda10(fimAlcancado)) return

    // The flag is set before launching, so a second call in the same frame returns at the guard
    // above.
    modalMuralFotosLambda8(carregando, true)
    escopo.launch {
        try {
            // The page number only advances after a non-empty successful response, so a failed or
            // non-successful request retries the same page next time.
            val resp = servicoApi.obterFotosMural(idMissao, modalMuralFotosLambda4(pagina))
            if (resp.isSuccessful) {
                // A missing body counts as an empty page and marks the end.
                val novas = resp.body()?.fotos ?: emptyList()
                if (novas.isEmpty()) {
                    modalMuralFotosLambda11(fimAlcancado, true)
                } else {
                    // A new list is assigned instead of mutating the old one, so the state write
                    // is observed.
                    modalMuralFotosLambda2(fotos, modalMuralFotosLambda1(fotos) + novas)
                    modalMuralFotosLambda5(pagina, modalMuralFotosLambda4(pagina) + 1)
                    // A short page means there is nothing more to load.
                    if (novas.size < 10) {
                        modalMuralFotosLambda11(fimAlcancado, true)
                    }
                }
            }
        } catch (e: Exception) {
            // Load errors are ignored; only the loading flag is reset below.
        }
        // This runs after a success, a non-successful response or a caught exception, so loading
        // is never left stuck on.
        modalMuralFotosLambda8(carregando, false)
    }
}

@Composable
internal fun modalMuralFotosLambda16(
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
            LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                items(modalMuralFotosLambda1(fotos)) { mural -> Surface(Modifier
                    .fillMaxWidth()
                    .height(200.dp)
                    .clickable { modalMuralFotosLambda14(fotoAmpliada, mural) }, RoundedCornerShape(12.dp), border = BorderStroke(1.dp, Color.DarkGray)) { RemoteImage(mural.caminhoImagem, null, Modifier.fillMaxSize(), ContentScale.Crop
                ) } }
                // This trailing item is composed only once the list is scrolled to its end.
                item {
                    modalMuralFotosLambda16001001(escopo, servicoApi, idMissao, fimAlcancado, carregando, pagina, fotos)
                }
            }
        }
    }
}
