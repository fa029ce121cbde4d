package com.norlarix.ecobotst0s.ui.inventario

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.norlarix.ecobotst0s.data.network.ItemTecnico
import com.norlarix.ecobotst0s.ui.componentes.PainelTatico
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import com.norlarix.ecobotst0s.util.ResolutorMidia

/**
 * The active tab is owned by the caller. A click only reports the label through aoMudarAba, so the
 * highlight and the filter change only when the caller passes back a new abaAtiva.
 */
@Composable
fun GaleriaEstoque(
    estoque: List<ItemTecnico>,
    abaAtiva: String,
    aoMudarAba: (String) -> Unit,
    aoClicarItem: (ItemTecnico) -> Unit
) {
    Column {
        // --- ABAS DO ESTOQUE ---
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // These labels are both the tab text and the filter keys sent to aoMudarAba.
            listOf("ALL", "CARCACA", "ARMA", "MODULO").forEach { aba ->
                val selecionada = aba == abaAtiva
                Box(
                    Modifier
                        .weight(1f)
                        .height(36.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(if (selecionada) cianoNeon else Color(0xFF1A1A1A))
                        .clickable { aoMudarAba(aba) }, contentAlignment = Alignment.Center
                ) {
                    Text(
                        aba,
                        color = if (selecionada) Color.Black else Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }

        Spacer(Modifier.height(16.dp))

        // ALL skips the filter. Every other tab keeps only items whose tipo equals the tab label
        // exactly, case included, so an item with any other tipo shows up only under ALL.
        val itensFiltrados = if (abaAtiva == "ALL") estoque else estoque.filter { it.tipo == abaAtiva }

        // --- GRID DE ITENS ---
        PainelTatico {
            // This message covers both an empty stock and a tab with no matching items.
            if (itensFiltrados.isEmpty()) {
                Text(
                    "ESTOQUE VAZIO",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(32.dp),
                    color = Color.Gray,
                    textAlign = TextAlign.Center
                )
            } else {
                // The grid has rows of up to four cells, so 10 items give rows of 4, 4 and 2.
                // Cells are a fixed 70dp, so a short last row stays left-aligned instead of
                // stretching.
                itensFiltrados.chunked(4).forEach { linha ->
                    Row(
                        Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        linha.forEach { item ->
                            Box(
                                modifier = Modifier
                                    .size(70.dp)
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(Color(0xFF2A2A2A))
                                    .border(1.dp, corRaridade(item.raridade), RoundedCornerShape(8.dp))
                                    .clickable { aoClicarItem(item) }, contentAlignment = Alignment.Center) {
                                AsyncImage(
                                    model = ResolutorMidia.resolverUrl(item.icone, ResolutorMidia.TipoMidia.ITEM),
                                    null,
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(12.dp)
                                )
                            }
                        }
                    }
                    // This spacer follows every row, including the last one.
                    Spacer(Modifier.height(8.dp))
                }
            }
        }
    }
}
