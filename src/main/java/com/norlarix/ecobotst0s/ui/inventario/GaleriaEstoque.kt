/*
 * Renders an inventory screen and the detail body for a single item. A row of four fixed tabs
 * filters the given item list by each item's tipo, and the filtered items are laid out inside
 * PainelTatico as rows of tappable icon tiles with rarity-coloured borders. Neither composable
 * keeps its own state. The caller holds abaAtiva and must pass the new tab back in for the filter
 * to change, and item taps and discards are reported only through callbacks. Both composables
 * build icon URLs with ResolutorMidia.resolverUrl using TipoMidia.ITEM and take border or badge
 * colours from corRaridade.
 */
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import com.norlarix.ecobotst0s.ui.theme.vermelhoAlerta
import com.norlarix.ecobotst0s.util.ResolutorMidia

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
            // Each tab label is also its filter value. "ALL" shows everything, and the other three
            // are compared exactly and case-sensitively with ItemTecnico.tipo. An abaAtiva outside
            // this list highlights no tab and filters on that string as given.
            listOf("ALL", "CARCACA", "ARMA", "MODULO").forEach { aba ->
                val selecionada = aba == abaAtiva
                // weight(1f) gives the four tabs equal shares of the row width left after the
                // three 8.dp gaps.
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

        // The filter is recomputed on every recomposition. Items whose tipo matches none of the
        // three category tabs can only be seen under ALL.
        val itensFiltrados = if (abaAtiva == "ALL") estoque else estoque.filter { it.tipo == abaAtiva }

        // --- GRID DE ITENS ---
        PainelTatico {
            // When no items pass the filter, a centred placeholder text is shown instead of an
            // empty grid. This covers both an empty inventory and an empty category.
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
                // chunked(4) builds rows of at most four tiles, so 10 items give rows of 4, 4 and
                // 2. The short last row stays left-aligned because each tile has a fixed 70.dp
                // size rather than a weight.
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
                                // The second argument passes a null contentDescription by
                                // position, so the tiles carry no accessibility label.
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
                    // This spacer follows every row, including the last one, so the grid ends with
                    // 8.dp of extra space.
                    Spacer(Modifier.height(8.dp))
                }
            }
        }
    }
}

// Body of the item detail modal (ModalDetalhesItem): the item's icon, name, rarity, equipped badge,
// level requirement, description and stat lines, plus a discard button for items that are not
// equipped.
@Composable
fun conteudoModalDetalhesItem(
    item: ItemTecnico,
    estaEquipado: Boolean,
    aoDescartar: () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            Modifier
                .size(100.dp)
                .background(Color(0xFF1A1A1A), CircleShape)
                .padding(16.dp)
        ) {
            AsyncImage(
                model = ResolutorMidia.resolverUrl(item.icone, ResolutorMidia.TipoMidia.ITEM),
                contentDescription = null,
                modifier = Modifier.fillMaxSize()
            )
        }
        Spacer(Modifier.height(16.dp))
        Text(
            item.nome.uppercase(),
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Black
        )
        // Color.copy takes alpha as its first argument, so the badge background is the rarity
        // colour at 20% opacity. The label text uses the full colour.
        Surface(
            modifier = Modifier.padding(vertical = 4.dp),
            color = corRaridade(item.raridade).copy(0.2f),
            shape = RoundedCornerShape(4.dp)
        ) {
            Text(
                item.raridade.name,
                color = corRaridade(item.raridade),
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp)
            )
        }
        // The equipped badge and the discard button further down depend on estaEquipado in
        // opposite ways, so an equipped item never offers a discard action here.
        if (estaEquipado) {
            Box(
                modifier = Modifier
                    .background(Color(0xFF69F0AE).copy(alpha = 0.1f), RoundedCornerShape(6.dp))
                    .padding(horizontal = 8.dp, vertical = 3.dp)
            ) {
                Text("✅ Equipado", color = Color(0xFF69F0AE), fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
        }
        Spacer(Modifier.height(16.dp))
        // A null nivelMinimo is shown as level 1.
        Text(
            "REQUISITO: NÍVEL ${item.nivelMinimo ?: 1}",
            color = cianoNeon,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(16.dp))
        // A null descricao renders as empty text, which still takes its place between the spacers.
        Text(
            item.descricao ?: "",
            color = Color.White.copy(0.8f),
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(12.dp))
        Column {
            // Slot counts are shown only for items whose tipo is "CARCACA", and a null count is
            // displayed as 0.
            if (item.tipo == "CARCACA") {
                Text(
                    "SLOTS DE ARMA: ${item.slotsArmas ?: 0}",
                    color = cianoNeon,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    "SLOTS DE MÓDULO: ${item.slotsModulos ?: 0}",
                    color = cianoNeon,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // Each stat line appears only when the value is non-null and greater than zero. For
            // example, mAtaque = 0 shows nothing, while mAtaque = 5 shows "+ 5 ATAQUE".
            item.mAtaque?.let { if (it > 0) Text("+ $it ATAQUE", color = vermelhoAlerta, fontSize = 10.sp) }
            item.mDefesa?.let { if (it > 0) Text("+ $it DEFESA", color = Color.Blue, fontSize = 10.sp) }
            item.mEnergia?.let { if (it > 0) Text("+ $it ENERGIA", color = cianoNeon, fontSize = 10.sp) }
            item.mVelocidade?.let { if (it > 0) Text("+ $it VELOCIDADE", color = Color.Yellow, fontSize = 10.sp) }
            item.mFoco?.let { if (it > 0) Text("+ $it FOCO", color = Color.Magenta, fontSize = 10.sp) }
        }
        if (!estaEquipado) {
            Spacer(Modifier.height(24.dp))
            // The button calls aoDescartar directly with no confirmation step, so any confirmation
            // must happen in the caller's callback.
            TextButton(onClick = aoDescartar) { Text("DESCARTAR", color = Color.DarkGray) }
        }
    }
}
