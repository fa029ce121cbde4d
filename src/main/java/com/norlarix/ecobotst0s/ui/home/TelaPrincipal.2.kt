package com.norlarix.ecobotst0s.ui.home

import androidx.compose.foundation.background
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
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norlarix.ecobotst0s.data.network.Missao
import com.norlarix.ecobotst0s.ui.componentes.BotaoTatico
import com.norlarix.ecobotst0s.ui.componentes.PainelTatico
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import com.norlarix.ecobotst0s.ui.theme.pretoAbsoluto
import com.norlarix.ecobotst0s.ui.theme.verdeEco
import com.norlarix.ecobotst0s.ui.theme.vermelhoAlerta
import java.util.Locale

// Home screen: radar map with zoom buttons, a status panel and, when a mission is
// selected on the radar, a quick panel with a button that opens its details.
@Composable
fun TelaPrincipal(
    nomeHeroi: String,
    missoesNoRadar: List<Missao>,
    latitude: Double,
    longitude: Double,
    onCombateIniciado: (String, String) -> Unit,
    missaoSelecionadaParaDetalhes: MutableState<Missao?>,
    modifier: Modifier = Modifier
) {
    // Zoom starts at 18.5 and the buttons move it in steps of 0.5, kept between 15.0 and 21.0.
    // From the start that is 5 presses in and 7 presses out. It is remembered in this composition
    // only, so it returns to 18.5 if the screen leaves composition.
    var zoomLevel by remember { mutableDoubleStateOf(18.5) } // valor inicial
    // This value appears only in the "VARREDURA" label and is not passed to MapaRadar. Changing it
    // changes the text, not the map.
    val raioRadar = 450
    // This delegates to the caller's MutableState, so assigning missaoParaDetalhes here writes
    // straight into state the caller owns and reads.
    var missaoParaDetalhes by missaoSelecionadaParaDetalhes

    // Missao para o painel rápido
    var missaoSelecionadaRapida by remember { mutableStateOf<Missao?>(null) }

    Scaffold(
        containerColor = pretoAbsoluto,
        modifier = modifier
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues), contentAlignment = Alignment.TopStart) {

            // MAPA
            MapaRadar(
                lat = latitude,
                lon = longitude,
                missoes = missoesNoRadar,
                zoom = zoomLevel,
                aoClicarMissao = { missaoClicada ->
                    missaoSelecionadaRapida = missaoClicada
                }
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
                    Text(
                        text = "VARREDURA: ${raioRadar}M",
                        color = verdeEco,
                        style = MaterialTheme.typography.labelSmall
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    // Locale.US keeps a '.' decimal separator whatever the device locale is. Six
                    // decimals round the value, so -23.5505199 shows as "-23.550520".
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

            //missao de pop-up
            missaoSelecionadaRapida?.let { missao ->
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 32.dp)
                        .fillMaxWidth(0.85f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // This panel exists only while a quick selection is non-null. Setting it to
                    // null removes the whole pop-up from composition.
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
                                // Kotlin's uppercase() uses the root locale, so titles uppercase
                                // the same way on every device.
                                Text(
                                    missao.titulo.uppercase(),
                                    color = Color.White,
                                    fontWeight = FontWeight.Black,
                                    fontSize = 16.sp
                                )
                                // Closing only clears the quick selection. Clicking a mission on
                                // the map sets it again and reopens the panel.
                                IconButton(onClick = { missaoSelecionadaRapida = null }) {
                                    Icon(Icons.Default.Close, contentDescription = null, tint = Color.Gray)
                                }
                            }

                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                // A mission with no minimum level is shown as level 1.
                                Text(
                                    text = "LVL ${missao.nivelMinimo ?: 1}",
                                    color = vermelhoAlerta,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                // A mission with no XP reward is shown as 0 XP rather than "null
                                // XP".
                                Text(
                                    text = "${missao.xpRecompensa ?: 0} XP",
                                    color = cianoNeon,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }

                            Spacer(modifier = Modifier.height(12.dp))

                            // The captured missao is non-null, so clearing the quick selection
                            // afterwards cannot lose the value just handed over. Both writes
                            // happen in one click, so the pop-up closes as the details selection
                            // is set.
                            BotaoTatico(text = "DETALHES DA MISSÃO", onClick = {
                                missaoParaDetalhes = missao
                                missaoSelecionadaRapida = null
                            })
                        }
                    }
                }
            }
        }
    }
}
