/*
 * Renders the trails screen as one tactical panel per ProgressoCaminho. The panels sit in a lazy
 * column under the cyberpunk background and a transparent Scaffold whose top bar reads TRILHAS.
 * Each panel shows the uppercased name with a whole-number percentage, the optional type and
 * description, and a progress bar fed from that same percentage. Below these comes one row per
 * point, with a checked or an empty circle. The composable keeps no state of its own, so what it
 * shows changes only when the caller passes a new list.
 */
package com.norlarix.ecobotst0s.ui.progresso

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.RadioButtonUnchecked
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norlarix.ecobotst0s.data.network.ProgressoCaminho
import com.norlarix.ecobotst0s.ui.componentes.FundoCyberpunk
import com.norlarix.ecobotst0s.ui.componentes.PainelTatico
import com.norlarix.ecobotst0s.ui.componentes.TopAppBarTatica
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import com.norlarix.ecobotst0s.ui.theme.verdeEco

/**
 * Cada caminho com o seu percentual concluído (0..100) e os seus pontos, marcados como concluídos
 * ou pendentes.
 */
@Composable
fun TelaProgresso(caminhos: List<ProgressoCaminho>) {
    FundoCyberpunk {
        Scaffold(
            topBar = { TopAppBarTatica("TRILHAS") },
            containerColor = Color.Transparent
        ) { paddingValues ->
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(paddingValues),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Rows are keyed by id. Two caminhos with the same id make LazyColumn throw, and
                // the key keeps each panel's composition attached to its caminho when the list
                // reorders.
                items(caminhos, key = { it.id }) { caminho ->
                    val percentual = caminho.percentualConcluido ?: 0f
                    // The percentage falls back to 0 when percentualConcluido is null, which gives
                    // a 0% label and an empty bar. The label and the bar both read this one value.
                    PainelTatico(modifier = Modifier.fillMaxWidth()) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text(caminho.nomeCaminho.uppercase(), color = cianoNeon, fontWeight = FontWeight.Black)
                            // toInt truncates, so 33.9 shows as 33%. It is not clamped, so 120
                            // shows as 120% while the bar below is full.
                            Text("${percentual.toInt()}%", color = verdeEco, fontWeight = FontWeight.Bold)
                        }
                        // The type and description lines appear only when non-null. An empty
                        // string still composes an empty Text.
                        caminho.tipo?.let { Text(it, color = Color.Gray, style = MaterialTheme.typography.labelSmall) }
                        caminho.descricao?.let { Text(it, color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp) }
                        Spacer(modifier = Modifier.height(8.dp))
                        // Progress divides by 100 and clamps to 0..1: 33f gives 0.33, 150f a full
                        // bar and -5f an empty one.
                        LinearProgressIndicator(
                            progress = { (percentual / 100f).coerceIn(0f, 1f) },
                            modifier = Modifier.fillMaxWidth().height(4.dp).clip(CircleShape),
                            color = verdeEco,
                            trackColor = Color.White.copy(alpha = 0.1f)
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // A null nos list shows no rows. Points are drawn with forEach inside the
                        // panel rather than as lazy items, so all of a caminho's points are
                        // composed together.
                        caminho.nos.orEmpty().forEach { ponto ->
                            // Ícone e título formam um só nó, para a acessibilidade ler o estado.
                            Row(
                                modifier = Modifier.padding(vertical = 4.dp).semantics(mergeDescendants = true) {},
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The contentDescription carries the point's state, CONCLUÍDO or
                                // PENDENTE. PerfilETrilhasTest finds a point by its titulo
                                // combined with this description.
                                Icon(
                                    imageVector = if (ponto.concluido) Icons.Rounded.CheckCircle else Icons.Rounded.RadioButtonUnchecked,
                                    contentDescription = if (ponto.concluido) "CONCLUÍDO" else "PENDENTE",
                                    tint = if (ponto.concluido) verdeEco else Color.Gray,
                                    modifier = Modifier.size(18.dp)
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                                Text(ponto.titulo, color = Color.White, fontSize = 13.sp)
                            }
                        }
                    }
                }
            }
        }
    }
}
