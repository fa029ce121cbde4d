package com.norlarix.ecobotst0s.ui.inventario

import androidx.compose.foundation.Canvas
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
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.norlarix.ecobotst0s.data.network.ItemTecnico
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import com.norlarix.ecobotst0s.ui.theme.vermelhoAlerta
import com.norlarix.ecobotst0s.util.ResolutorMidia

// Titled row of fixed-size slots with a used/total counter; empty slots get a dashed outline.
@Composable
fun GradeSlots(titulo: String, total: Int, itens: List<ItemTecnico>, aoClicar: (ItemTecnico) -> Unit) {
    Column {
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
            Text(titulo, color = cianoNeon.copy(0.7f), fontSize = 9.sp)
            // The counter turns the alert color once the slot count is reached or exceeded, so
            // "3/3" and "5/3" both show red.
            Text("${itens.size}/$total",
                color = if(itens.size >= total) vermelhoAlerta else cianoNeon,
                fontSize = 10.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(4.dp))
        Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(8.dp), Alignment.Top) {
            // One slot per index below total, so items past total are never drawn and a total of
            // zero or less draws no slots. For example, 5 items with total 3 show only the first
            // 3.
            for(index in 0 until total) {
                // getOrNull yields null for indexes past the list, which makes those slots empty
                // instead of throwing.
                val item = itens.getOrNull(index)
                Box(
                    modifier = Modifier
                        .size(60.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(if(item != null) Color(0xFF2A2A2A) else Color.Transparent)
                        .clickable(enabled = item != null) { item?.let { aoClicar(it) } },
                    contentAlignment = Alignment.Center
                ) {
                    if(item != null) {
                        Box(Modifier.fillMaxSize().border(1.dp, cianoNeon.copy(0.5f), RoundedCornerShape(8.dp)), contentAlignment = Alignment.TopStart) {
                            val url = ResolutorMidia.resolverUrl(item.icone, ResolutorMidia.TipoMidia.ITEM)
                            AsyncImage(model = url, contentDescription = null, modifier = Modifier.fillMaxSize().padding(8.dp))
                        }
                    } else {
                        Canvas(Modifier.fillMaxSize()) {
                            // The stroke width and dash lengths are raw pixels, not dp, so they
                            // look thinner on denser screens.
                            drawRoundRect(Color.Gray.copy(0.3f), cornerRadius = CornerRadius(8.dp.toPx()), style = Stroke(width = 2f, pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f))))
                        }
                        Text("VAZIO", color = Color.Gray.copy(0.3f), fontSize = 8.sp)
                    }
                }
            }
        }
    }
}
