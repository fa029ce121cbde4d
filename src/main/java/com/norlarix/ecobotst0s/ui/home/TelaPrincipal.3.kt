package com.norlarix.ecobotst0s.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Bolt
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norlarix.ecobotst0s.data.network.LootItem
import com.norlarix.ecobotst0s.data.network.Missao
import com.norlarix.ecobotst0s.ui.theme.cianoNeon

// --- COMPONENTES DE INTERFACE ---

@Composable
private fun ColumnScope.PainelTatico(itensFixos: List<LootItem>, itensSorte: List<LootItem>, missao: Missao, itemSelecionadoParaDetalhes: MutableState<LootItem?>) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text("RECOMPENSAS DE SUCESSO", color = cianoNeon, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Rounded.Bolt, null, modifier = Modifier.size(20.dp), tint = cianoNeon)
            Spacer(modifier = Modifier.width(8.dp))
            Text("${missao.xpRecompensa} XP TÁTICO", color = Color.White, fontWeight = FontWeight.Bold)
        }
        // Tapping a row stores that item in the caller-owned state so the details view outside
        // this panel can show it.
        itensFixos.forEach { item -> LootRow(item) { itemSelecionadoParaDetalhes.value = item } }
        // The drop header and its spacing appear only when at least one chance item exists, so an
        // empty list leaves no orphan header.
        if (itensSorte.isNotEmpty()) {
            Spacer(modifier = Modifier.height(12.dp))
            Text("POTENCIAL DE DROP (ESTIMADO)", color = Color.Gray, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            // Chance drops share the same selection state as the fixed items, so tapping either
            // kind replaces whichever item was selected before. isRandom marks these rows as
            // possible rather than guaranteed rewards.
            itensSorte.forEach { item -> LootRow(item, isRandom = true) { itemSelecionadoParaDetalhes.value = item } }
        }
    }
}
