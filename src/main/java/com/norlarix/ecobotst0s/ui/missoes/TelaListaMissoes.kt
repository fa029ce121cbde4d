/*
 * Lists the missions in radar range as scrolling cards and opens a mission sheet on tap. A tap
 * only stores the mission in local state; the sheet is shown while that state is non-null and
 * reports a start back through aoClicarMissao.
 */
package com.norlarix.ecobotst0s.ui.missoes

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norlarix.ecobotst0s.data.network.ConfiguracoesPiloto
import com.norlarix.ecobotst0s.data.network.Missao
import com.norlarix.ecobotst0s.data.network.ServicoApi
import com.norlarix.ecobotst0s.ui.componentes.FundoCyberpunk
import com.norlarix.ecobotst0s.ui.componentes.PainelTatico
import com.norlarix.ecobotst0s.ui.home.ModalFichaMissao
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import com.norlarix.ecobotst0s.util.CalculadoraGps

// Lista das missões no alcance do radar: um cartão por missão com tipo, distância, nível e XP.
// O toque abre a ficha da missão, e iniciar na ficha segue o mesmo caminho da tela do mapa.
@Composable
fun TelaListaMissoes(
    missoesNaRegiao: List<Missao>,
    latitude: Double,
    longitude: Double,
    pilotoLogado: ConfiguracoesPiloto?,
    gpsAtivo: Boolean,
    servicoApi: ServicoApi,
    aoClicarMissao: (Missao) -> Unit
) {
    // Holds the mission whose sheet is open, with null meaning no sheet. remember keeps it across
    // recompositions, but it is lost once this composable leaves the composition.
    var missaoParaDetalhes by remember { mutableStateOf<Missao?>(null) }

    FundoCyberpunk {
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The header is the list's first item, so it scrolls away with the cards.
            item(content = ComposableSingletonsTelaListaMissoesKt.cabecalhoObjetivos)
            // With no missions, one message takes the place of the cards. With GPS off it reports
            // a missing signal, because an empty list then says nothing about what is nearby.
            if (missoesNaRegiao.isEmpty()) item {
                Text(if (gpsAtivo) "NENHUM OBJETIVO NO ALCANCE" else "SINAL GPS INDISPONÍVEL", color = Color.Gray)
            }
            // Mission ids must be unique here, since LazyColumn rejects duplicate keys. Keying by
            // id ties each card to its mission as the list changes.
            items(missoesNaRegiao, key = { it.id }) { missao ->
                // Without coordinates the distance is unknown and shows as "--".
                val distancia = missao.obterCoordenadas()?.let { (lat, lon) ->
                    CalculadoraGps.formatarDistancia(CalculadoraGps.calcularDistancia(latitude, longitude, lat, lon))
                } ?: "--"
                PainelTatico(modifier = Modifier.fillMaxWidth().clickable { missaoParaDetalhes = missao }) {
                    Text(missao.titulo.uppercase(), color = Color.White, fontWeight = FontWeight.Black)
                    Text("${missao.tipo.name} · $distancia", color = cianoNeon, fontSize = 12.sp)
                    // A missing level shows as 1 and missing XP as 0, so nivelMinimo null and
                    // xpRecompensa 50 read "LVL 1 · 50 XP".
                    Text("LVL ${missao.nivelMinimo ?: 1} · ${missao.xpRecompensa ?: 0} XP", color = Color.Gray, fontSize = 12.sp)
                }
            }
        }

        // Each close path clears the state, which removes the sheet.
        missaoParaDetalhes?.let { missao ->
            // Starting hands the mission on before the sheet closes, as on the map screen.
            ModalFichaMissao(missao, pilotoLogado, servicoApi, aoFechar = { missaoParaDetalhes = null },
                aoIniciar = { aoClicarMissao(missao); missaoParaDetalhes = null })
        }
    }
}
