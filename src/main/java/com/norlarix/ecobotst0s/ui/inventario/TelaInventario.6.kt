package com.norlarix.ecobotst0s.ui.inventario

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.norlarix.ecobotst0s.R
import com.norlarix.ecobotst0s.data.network.CarcacaDetalhe
import com.norlarix.ecobotst0s.data.network.ItemTecnico
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import com.norlarix.ecobotst0s.ui.theme.vermelhoAlerta
import com.norlarix.ecobotst0s.util.ResolutorMidia

@Composable
fun PainelCarcacaESlots(carcaca: CarcacaDetalhe?, equipados: List<ItemTecnico>, aoClicarSlot: (ItemTecnico) -> Unit) {
    // PAINEL TÁTICO (EQUIPADOS + CARCAÇA)
    PainelTatico {
        Text("ESTRUTURA DE CHASSI", color = cianoNeon, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
        Spacer(Modifier.height(12.dp))

        // Without a chassis, only the warning is drawn and no slot grids appear, even if equipados
        // is not empty.
        if (carcaca == null) {
            // Aviso de Carcaça Faltante
            Text("[ NENHUMA CARCACA EQUIPADA ]", modifier = Modifier.padding(16.dp), color = vermelhoAlerta)
        } else {
            // Carcaça Presente
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The drawable placeholder is shown until the image loads.
                AsyncImage(model = ResolutorMidia.resolverUrl(null, ResolutorMidia.TipoMidia.ITEM), contentDescription = null, modifier = Modifier.size(64.dp).clip(RoundedCornerShape(8.dp)), placeholder = painterResource(R.drawable.fundo_login), contentScale = ContentScale.Fit)
                Spacer(Modifier.width(16.dp))
                Column {
                    // uppercase() does not depend on the device locale, so the name reads the same
                    // in any language.
                    Text(carcaca.nome.uppercase(), color = Color.White, fontWeight = FontWeight.Black)
                    Text("MATERIAL: ${carcaca.material ?: "DESCONHECIDO"}", color = cianoNeon, style = MaterialTheme.typography.labelSmall)
                }
            }

            Spacer(Modifier.height(16.dp))

            // Slots (Visualizando o que já esta equipado!)
            val armas = equipados.filter { it.tipo == "ARMA" }
            // Only items whose tipo is exactly "ARMA" or "MODULO" (case-sensitive) reach a grid.
            // Equipped items of any other tipo are not shown in this panel.
            val modulos = equipados.filter { it.tipo == "MODULO" }

            // Mostra os "Grids" de slots
            GradeSlots(
                "ARMAS",
                carcaca.slotsArmas ?: 0,
                armas,
                aoClicarSlot
            )
            Spacer(Modifier.height(8.dp))
            // A null slotsModulos is passed as 0, the same as slotsArmas above. Both grids forward
            // slot clicks to the same aoClicarSlot.
            GradeSlots(
                "MÓDULOS",
                carcaca.slotsModulos ?: 0,
                modulos,
                aoClicarSlot
            )
        }
    }
}
