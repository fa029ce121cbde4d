package com.norlarix.ecobotst0s.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.norlarix.ecobotst0s.data.network.LootItem
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import com.norlarix.ecobotst0s.util.ResolutorMidia

// --- Atributo mini com label e valor numerico ---
@Composable
fun AtributoMini(label: String, valor: Int, cor: Color) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = label,
            fontSize = 9.sp,
            color = Color.Gray
        )
        // Positive values get an explicit "+"; zero prints as "0" with no sign, and negatives
        // already carry their own "-".
        Text(
            text = if (valor > 0) "+$valor" else "$valor",
            fontSize = 14.sp,
            fontWeight = FontWeight.Black,
            color = cor
        )
    }
}

// --- Linha de item do loot ---
@Composable
fun LootRow(item: LootItem, isRandom: Boolean = false, onClick: () -> Unit) {
    // Modifier order matters. The outer vertical padding comes before clickable and background, so
    // the 4dp gap between rows is neither tappable nor tinted. The inner 8dp padding comes after
    // background, so the tint covers the content's padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clickable { onClick() }
            .background(Color.White.copy(0.03f), RoundedCornerShape(8.dp))
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val url = ResolutorMidia.resolverUrl(item.idReferencia, ResolutorMidia.TipoMidia.ITEM)
        AsyncImage(
            model = url,
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .background(Color.Black, RoundedCornerShape(4.dp))
                .padding(4.dp)
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) makes the text column take the leftover width, which pushes the info icon to
        // the row's end.
        Column(Modifier.weight(1f)) {
            Text(item.nome, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Text("${item.quantidade}x ${item.tipo}", color = cianoNeon.copy(0.7f), fontSize = 10.sp)
            
            // Drop chance is shown only for random loot.
            if (isRandom) {
                Text("CHANCE DE DROP: ${item.chance}%", color = Color.Gray, fontSize = 10.sp)
            }
        }
        Icon(
            Icons.Rounded.Info, 
            null, 
            Modifier.size(16.dp), 
            tint = cianoNeon.copy(0.6f)
        )
    }
}
