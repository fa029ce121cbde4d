package com.norlarix.ecobotst0s.ui.inventario

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norlarix.ecobotst0s.data.network.ItemTecnico
import com.norlarix.ecobotst0s.data.network.Raridade
import com.norlarix.ecobotst0s.ui.componentes.BotaoTatico
import com.norlarix.ecobotst0s.ui.theme.vermelhoAlerta

@Composable
internal fun BotaoAcaoItem(
    estaEquipado: Boolean,
    aoDesequipar: () -> Unit,
    temSlotLivre: Boolean,
    item: ItemTecnico,
    aoEquipar: () -> Unit
) {
    // Equipped is checked first, so an equipped item always offers unequip, even with no free
    // slot.
    if (estaEquipado) {
        BotaoTatico(
            texto = "DESEQUIPAR",
            aoClicar = aoDesequipar,
            cor = vermelhoAlerta.copy(alpha = 0.8f)
        )
    } else if (temSlotLivre) {
        // Only the exact, case-sensitive tipo "CARCACA" gets the chassis label; any other type
        // reads as a hardware install.
        BotaoTatico(
            texto = if (item.tipo == "CARCACA") "TROCAR CHASSI" else "INSTALAR HARDWARE",
            aoClicar = aoEquipar
        )
    } else {
        // With no free slot, only this notice shows, so aoEquipar cannot be triggered here.
        Text(
            "LIBERE UM SLOT",
            color = vermelhoAlerta,
            fontSize = 12.sp,
            fontWeight = FontWeight.Black,
            modifier = Modifier.padding(8.dp)
        )
    }
}

@Composable
internal fun BotaoFecharModal(aoFechar: () -> Unit) {
    TextButton(onClick = aoFechar) {
        Text(
            "FECHAR",
            color = Color.White.copy(alpha = 0.6f),
            fontSize = 10.sp,
            letterSpacing = 1.sp
        )
    }
}

fun corRaridade(raridade: Raridade): Color {
    // With no else branch, a new Raridade value won't compile until it gets a color here.
    return when (raridade) {
        Raridade.COMUM -> Color.White
        Raridade.INCOMUM -> Color.Green
        Raridade.RARO -> Color.Blue
        Raridade.EPICO -> Color.Magenta
        Raridade.LENDARIO -> Color(0xFFFFD700)
    }
}
