package com.norlarix.ecobotst0s.ui.home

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.norlarix.ecobotst0s.R
import com.norlarix.ecobotst0s.data.network.Missao
import com.norlarix.ecobotst0s.data.network.TipoMissao
import com.norlarix.ecobotst0s.ui.componentes.BotaoTatico
import com.norlarix.ecobotst0s.ui.componentes.PainelTatico
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import com.norlarix.ecobotst0s.ui.theme.ConcretoEscuro
import com.norlarix.ecobotst0s.ui.theme.verdeEco
import com.norlarix.ecobotst0s.ui.theme.vermelhoAlerta
import com.norlarix.ecobotst0s.ui.theme.VioletaPremium
import com.norlarix.ecobotst0s.util.CalculadoraGps
import com.norlarix.ecobotst0s.util.ResolutorMidia

// --- FICHA DE MISSÃO TÁTICA PREMIUM ---
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModalFichaMissao(
    missao: Missao,
    menorDistanciaAtivo: Double,
    niveisJogadores: Int?,
    itensFixos: List<Any>,
    itensSorte: List<Any>,
    gasolinasJogador: List<Double>,
    aoFechar: () -> Unit,
    aoIniciar: () -> Unit
) {
    // 1. CÁLCULOS TÁTICOS (Distância e Dificuldade)
    val requisitoNivel = missao.requisitoNivel ?: 1
    // A missing player level counts as 0 and a missing requirement as 1, so a null level never
    // passes.
    val nivelOk = (niveisJogadores ?: 0) >= requisitoNivel
    // The cost comes from the distance to the nearest asset. The same value is checked against
    // energy and shown in the requirement label.
    val custoEnergia = CalculadoraGps.calcularCustoEnergia(menorDistanciaAtivo)
    // Energy passes only if a single entry in gasolinasJogador covers the whole cost; entries are
    // never summed, and an empty list always fails.
    val energiaOk = gasolinasJogador.any { it >= custoEnergia.toDouble() }
    
    val todosRequisitosOk = nivelOk && energiaOk
    
    var itemSelecionadoParaDetalhes by remember { mutableStateOf<Any?>(null) }
    // The flag survives recompositions while the sheet is shown. It is set by the mural button and
    // cleared by the mural's own close.
    var exibindoMural by remember { mutableStateOf(false) }

    // Swipe-down and the close icon both call aoFechar. The sheet stays up until the caller stops
    // composing it.
    ModalBottomSheet(
        onDismissRequest = aoFechar,
        containerColor = ConcretoEscuro,
        dragHandle = { BottomSheetDefaults.DragHandle(color = cianoNeon) }
    ) {
        // Filling the sheet lets the weighted list below take the spare height, which keeps the
        // action box at the bottom.
        Column(modifier = Modifier.fillMaxSize()) {
            
            // --- CABEÇALHO VISUAL ---
            Box(modifier = Modifier.fillMaxWidth().height(180.dp)) {
                // If the mission image fails to load, the login background drawable is shown
                // instead.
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

            // weight(1f) gives the list only the height left after the header and action box, so
            // it scrolls while the start button stays in view.
            LazyColumn(
                modifier = Modifier.weight(1f).padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                
                // --- DESCRIÇÃO DA OPERAÇÃO ---
                item {
                    // A null description shows a fixed placeholder instead of an empty line.
                    Text(
                        missao.descricao ?: "Sem dados táticos adicionais para esta incursão.",
                        color = Color.White.copy(alpha = 0.7f),
                        fontSize = 14.sp,
                        lineHeight = 20.sp
                    )
                }

                // BOTÃO DE MURAL (Para missões FOTO)
                if (missao.tipo == TipoMissao.FOTO) {
                    // Only FOTO missions get this button. It opens the mural, which is drawn
                    // outside the sheet.
                    item {
                        BotaoTatico(
                            texto = "VER MURAL TÁTICO",
                            aoClicar = { exibindoMural = true },
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }

                // --- INSTRUÇÕES DE PERCURSO (Para CORRIDA e P2P) ---
                if (missao.tipo == TipoMissao.CORRIDA || missao.tipo == TipoMissao.P2P) {
                    // Legs are measured in ordem order, not list order. A null list hides the
                    // whole route panel.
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
                                
                                // This total is a plain local rebuilt on every recomposition. It
                                // is correct only because forEachIndexed visits the points in
                                // their sorted order.
                                var distanciaTotal = 0.0
                                pontosP2P.forEachIndexed { index, p ->
                                    val coordAtual = p.obterCoordenada()
                                    val coordAnterior = if (index > 0) pontosP2P[index-1].obterCoordenada() else null
                                    
                                    // A leg counts as 0 for the first point or when either end has
                                    // no coordinate. With A, B, C and no coordinate on B, both A→B
                                    // and B→C add 0, so the total covers only legs whose two ends
                                    // both resolve.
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
                                                // A single-point route matches the first branch, so
                                                // its only badge is green, not red.
                                                index == 0 -> verdeEco
                                                index == pontosP2P.size - 1 -> vermelhoAlerta
                                                else -> cianoNeon
                                            }
                                        ) {
                                            Box(contentAlignment = Alignment.Center) {
                                                // Badges are numbered from 1 while the index starts
                                                // at 0.
                                                Text("${index + 1}", color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Black)
                                            }
                                        }
                                        Spacer(modifier = Modifier.width(12.dp))
                                        Column(modifier = Modifier.weight(1f)) {
                                            Text(p.descricao.uppercase(), color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                                            // The first point has no previous leg, so it shows the
                                            // start label instead of a distance.
                                            if (index > 0) {
                                                Text("TRECHO: ${CalculadoraGps.formatarDistancia(distTrecho)}", color = Color.Gray, fontSize = 10.sp)
                                            } else {
                                                Text("PONTO DE PARTIDA", color = verdeEco, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                                            }
                                        }
                                    }
                                    // The connector is drawn only between points, never after the
                                    // last. Start padding 11dp plus half of the 2dp width puts it
                                    // at 12dp, the centre of the 24dp badge.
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
                            // Any non-null premium or reputation value counts here, even zero.
                            // Each card below still needs a positive value to appear.
                            val temRecompensa = missao.recompensaPremium != null || missao.recompensaReputacao != null || missao.recompensaXp > 0
                            
                            if (!temRecompensa) {
                                Text(
                                    "Nenhum prêmio específico definido para esta incursão.",
                                    color = Color.Gray.copy(alpha = 0.7f),
                                    fontSize = 12.sp,
                                    modifier = Modifier.padding(4.dp)
                                )
                            } else {
                                // Only positive amounts get a card, and toInt() drops any
                                // fractional part before display.
                                if (missao.recompensaPremium != null && missao.recompensaPremium > 0) 
                                    CartaoRecompensa("$ ${missao.recompensaPremium.toInt()}", "CRÉDITOS PREMIUM", Drawables.PREMIUM, Color.Yellow)
                                if (missao.recompensaReputacao != null && missao.recompensaReputacao > 0) 
                                    CartaoRecompensa("${missao.recompensaReputacao.toInt()} XP", "REPUTAÇÃO ELITE", Drawables.REPUTACAO, cianoNeon)
                                // Two cards can show an XP label: this one from recompensaXp and
                                // the reputation one above.
                                if (missao.recompensaXp > 0) 
                                    CartaoRecompensa("${missao.recompensaXp} XP", "EXPERIÊNCIA TÁTICA", Drawables.REPUTACAO, VioletaPremium)
                            }
                        }
                    }
                }

                // --- REQUISITOS Radial ---
                item {
                    Column {
                        Text("REQUISITOS OPERACIONAIS", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        Spacer(modifier = Modifier.height(8.dp))
                        RequisitoMissaoItem("SINCRONIA NEURAL (NÍVEL): $requisitoNivel", nivelOk)
                        RequisitoMissaoItem("RESERVA DE ENERGIA: $custoEnergia EN", energiaOk)
                    }
                }

                // This adds extra space at the end of the list so the last item clears the action
                // box.
                item {
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }

            // --- AÇÃO FINAL ---
            Box(modifier = Modifier.padding(16.dp)) {
                // The start action is offered only when level and energy both pass. Otherwise a
                // non-clickable banner takes its place.
                if (todosRequisitosOk) {
                    BotaoTatico(
                        texto = "INICIAR MISSÃO",
                        aoClicar = aoIniciar,
                        modifier = Modifier.fillMaxWidth()
                    )
                } else {
                    Surface(
                        modifier = Modifier.fillMaxWidth().border(1.dp, vermelhoAlerta.copy(alpha = 0.3f), RoundedCornerShape(8.dp)),
                        shape = RoundedCornerShape(8.dp),
                        color = vermelhoAlerta.copy(alpha = 0.1f)
                    ) {
                        // When both checks fail, the level message wins over the energy message.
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
    if (itemSelecionadoParaDetalhes != null) {
        ModalDetalheItem(
            item = itemSelecionadoParaDetalhes!!,
            aoFechar = { itemSelecionadoParaDetalhes = null },
            aoEquipar = { itemSelecionadoParaDetalhes = null },
            aoFavoritar = { },
            aoDescartar = { itemSelecionadoParaDetalhes = null },
            aoCompartilhar = { _, _ -> true }
        )
    }

    // 2. Mural de Fotos Externo (Para Missões FOTO com listagem)
    if (exibindoMural) {
        // The mural is composed as a sibling after the sheet, not inside its content, so it is not
        // laid out within the sheet's column.
        ModalVerificarMuralMapa(
            missao = missao,
            aoFechar = { exibindoMural = false }
        )
    }
}
