/*
 * Shows a mission's narrative. It fetches the mission's narrative blocks from the API and shows a
 * spinner until the request settles, then presents one block at a time over a dimmed background
 * image. Each block's text is typed out character by character. A tap anywhere first completes the
 * current line, then moves to the next block, and after the last block it calls aoConcluir. The
 * picture crossfades on each index change: dialogue blocks appear as fitted portraits, other
 * blocks as cropped slides.
 */
package com.norlarix.ecobotst0s.ui.missoes

import android.util.Log
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import com.norlarix.ecobotst0s.data.network.ConteudoNarrativo
import com.norlarix.ecobotst0s.data.network.ServicoApi
import com.norlarix.ecobotst0s.ui.theme.pretoAbsoluto
import com.norlarix.ecobotst0s.util.ResolutorMidia
import kotlinx.coroutines.delay

val CinzaGrafite = Color(0xFF1E1E24)
val VerdeNeonSpec = Color(0xFF00FF88)

@Composable
fun TelaMissaoNPC(
    idMissao: String,
    imagemFundoUrl: String? = null,
    servicoApi: ServicoApi,
    aoConcluir: () -> Unit
) {
    // Starts true and is cleared in the finally block, so the spinner ends after a successful
    // response, an unsuccessful response or an exception alike.
    var carregando by remember { mutableStateOf(true) }
    var conteudo by remember { mutableStateOf<List<ConteudoNarrativo>>(emptyList()) }
    // Zero-based position in conteudo of the block being shown.
    var indiceAtual by remember { mutableIntStateOf(0) }
    // Count of characters of the current block's text already revealed; the text panel shows
    // exactly this prefix.
    var textoExibidoIdx by remember { mutableIntStateOf(0) }

    // Keyed by idMissao, so the request runs again when a different mission id is passed.
    LaunchedEffect(idMissao) {
        try {
            val resp = servicoApi.obterDialogos(idMissao)
            if (resp.isSuccessful) {
                // A null body or missing dados yields an empty list; an unsuccessful response
                // leaves conteudo as it was, which is empty on the first load.
                conteudo = resp.body()?.dados?.conteudo ?: emptyList()
                Log.d("EcobotsT13", "Narrativa carregada: ${conteudo.size} blocos")
            }
        } catch (e: Exception) {
            Log.e("EcobotsT13", "Erro: ${e.message}")
        } finally {
            carregando = false
        }
    }

    if (carregando) {
        Box(Modifier.fillMaxSize().background(pretoAbsoluto), Alignment.Center) {
            CircularProgressIndicator(color = VerdeNeonSpec)
        }
        return
    }

    // With no blocks, from a failed or empty load, the screen finishes at once by calling
    // aoConcluir from an effect rather than during composition.
    if (conteudo.isEmpty()) {
        LaunchedEffect(Unit) { aoConcluir() }; return
    }

    // indiceAtual only grows while it is below size - 1, so it stays a valid index into the loaded
    // list.
    val itemAtual = conteudo[indiceAtual]
    val textoCompleto = itemAtual.texto

    LaunchedEffect(indiceAtual, textoCompleto) {
        textoExibidoIdx = 0
        // The range includes the length, so the last step shows the whole text and ends typing. At
        // 30 ms per character, a 100-character line takes about 3 s. It restarts from 0 whenever
        // the index or the text changes. A tap that revealed the whole line keeps it whole.
        for (i in 0..textoCompleto.length) {
            textoExibidoIdx = maxOf(textoExibidoIdx, i)
            delay(30)
        }
    }

    // For example, with a 3-character text and 2 characters revealed, typing is still in progress;
    // a tap sets the index to 3 and ends it.
    val digitando = textoExibidoIdx < textoCompleto.length
    // Each tap does exactly one step. It completes the line if typing, otherwise moves to the next
    // block, and at the last fully shown block it finishes the mission.
    val avancar = {
        if (digitando) textoExibidoIdx = textoCompleto.length
        else if (indiceAtual < conteudo.size - 1) indiceAtual++
        else aoConcluir()
    }

    // The click handler covers the whole screen, so a tap anywhere, including over the images,
    // advances.
    Box(Modifier.fillMaxSize().background(Color.Black).clickable { avancar() }, Alignment.TopStart) {

        // Drawn at 40% opacity over black, so it reads as a dimmed backdrop behind the block's own
        // picture.
        AsyncImage(
            model = ResolutorMidia.resolverUrl(imagemFundoUrl, ResolutorMidia.TipoMidia.MISSION),
            contentDescription = null, modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop, alpha = 0.4f
        )

        // VISUAL COM CROSSFADE
        Crossfade(targetState = indiceAtual, modifier = Modifier.fillMaxSize(), label = "visualTransition") { targetIdx ->
            val targetItem = conteudo[targetIdx]
            // Only the exact tipo "dialogo" is treated as a portrait; any other value, including
            // null, is shown as a slide.
            val tipoMidia = if (targetItem.tipo == "dialogo") ResolutorMidia.TipoMidia.PORTRAIT else ResolutorMidia.TipoMidia.SLIDE
            val urlVisual = ResolutorMidia.resolverUrl(targetItem.imagem, tipoMidia)
            Log.d("EcobotsT13", "Carregando visual ($targetIdx): $urlVisual")

            // The 120 dp bottom padding keeps the picture mostly clear of the text panel anchored
            // at the bottom.
            Box(Modifier.fillMaxSize().padding(bottom = 120.dp), Alignment.Center) {
                AsyncImage(
                    model = urlVisual, contentDescription = null,
                    modifier = if (targetItem.tipo == "dialogo") Modifier.fillMaxHeight(0.8f).fillMaxWidth(0.9f) else Modifier.fillMaxSize(),
                    onState = { state -> 
                        if (state is AsyncImagePainter.State.Error) Log.e("EcobotsT13", "Erro ao carregar imagem: $urlVisual")
                    },
                    contentScale = if (targetItem.tipo == "dialogo") ContentScale.Fit else ContentScale.Crop
                )
            }
        }

        Column(
            Modifier.fillMaxWidth().align(Alignment.BottomCenter).padding(16.dp)
                .background(CinzaGrafite.copy(alpha = 0.95f), RoundedCornerShape(8.dp))
                .border(2.dp, VerdeNeonSpec.copy(alpha = 0.6f), RoundedCornerShape(8.dp))
                .padding(24.dp)
        ) {
            // The negative offset lifts the speaker label so it overlaps the panel's top border. A
            // dialogue block without a nome gets the label "RECEPÇÃO".
            Surface(Modifier.offset(y = (-40).dp), shape = RoundedCornerShape(2.dp), color = VerdeNeonSpec) {
                Text(
                    text = if (itemAtual.tipo == "dialogo") "> ${itemAtual.nome?.uppercase() ?: "RECEPÇÃO"}_"
                    else "> ARQUIVO DE SISTEMA_",
                    Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                    Color.Black, fontSize = 11.sp, fontWeight = FontWeight.Black
                )
            }
            // take never exceeds the text length, so the index at full length shows the whole
            // line.
            Text(
                text = textoCompleto.take(textoExibidoIdx),
                Modifier.fillMaxWidth().heightIn(min = 100.dp),
                Color.White, fontSize = 17.sp, lineHeight = 24.sp, fontWeight = FontWeight.Medium
            )
            // One-based counter, for example "2 / 5" while the second of five blocks is shown.
            Text("${indiceAtual + 1} / ${conteudo.size}", Modifier.align(Alignment.End).padding(top = 4.dp), Color.Gray, fontSize = 10.sp)
            // Appears only after typing ends, marking that the next tap will advance rather than
            // complete the line.
            if (!digitando) Icon(Icons.Rounded.PlayArrow, null, Modifier.align(Alignment.End).size(20.dp).padding(top = 4.dp), tint = VerdeNeonSpec)
        }
    }
}

/**
 * Behaves exactly like TelaMissaoNPC, passing every argument through unchanged.
 */
@Composable
fun TelaMissaoSlide(idMissao: String, imagemFundoUrl: String? = null, servicoApi: ServicoApi, aoConcluir: () -> Unit) {
    TelaMissaoNPC(idMissao, imagemFundoUrl, servicoApi, aoConcluir)
}
