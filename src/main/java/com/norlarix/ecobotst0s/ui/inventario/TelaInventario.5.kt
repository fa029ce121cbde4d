package com.norlarix.ecobotst0s.ui.inventario

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norlarix.ecobotst0s.data.network.CarcacaDetalhe
import com.norlarix.ecobotst0s.data.network.ItemTecnico
import com.norlarix.ecobotst0s.ui.componentes.PainelTatico

@Composable
fun AtributoGrade(label: String, base: Int, final: Int, cor: Color) {
    // The bonus is the difference between the final and base values. For example, base 10 and
    // final 13 give +3, while final 8 gives -2.
    val bonus = final - base
    Column(
        modifier = Modifier.width(90.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(label, color = Color.Gray, style = MaterialTheme.typography.labelSmall)
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Text("$base", color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
            // When the bonus is zero, only the base value is shown.
            if (bonus != 0) {
                // A negative bonus already carries its minus sign, so only a positive one gets "+"
                // added.
                val simbolo = if (bonus > 0) " (+$bonus)" else " ($bonus)"
                Text(text = simbolo, color = cor, fontSize = 9.sp, style = MaterialTheme.typography.labelSmall)
            }
        }
    }

}

/** Chassi (grid dinâmico por veículo) + slots 2/3. Recebe as peças já equipadas e resolve
 *  internamente qual peça cai em qual slot (filtrando por [TipoPecaTecnica]). */
@Composable
fun PainelCarcacaESlots(
    carcaca: CarcacaDetalhe?,
    equipados: List<ItemTecnico>,
    aoClicarSlot: (ItemTecnico?) -> Unit
) {
    PainelTatico {
        // --- LÓGICA DE MAPEAMENTO DE SLOTS ---
        var idxTech = 0 // Contador para distribuir nos slots 2 e 3
        // A null carcaca falls back to the default rules and slot names.
        val regras = carcaca?.slotsRegras ?: SlotsRegras()
        val nomesSlots = carcaca?.nomesSlots ?: NomesSlots()

        // Cria a lista de slots (null = Slot Vazio)
        val itensParaExibir = List(regras.totalSlots) { index ->
            when (index) {
                // Index 0 always holds the first MOTOR piece, whatever slotsTecnologia says. Any
                // further motors are ignored.
                0 -> equipados.find { it.tipo == TipoPecaTecnica.MOTOR }

                // --- Respeitando regras da API ---
                else -> {
                    // Se a API disse que este slot é de Tecnologia
                    if (regras.slotsTecnologia.contains(index)) {
                        // Pegue a próxima peça disponível do tipo TECNOLOGIA
                        val peca = equipados.filter { it.tipo == TipoPecaTecnica.TECNOLOGIA }
                            .getOrNull(idxTech)
                        // idxTech advances on every technology slot, even when no piece is left
                        // for it. Pieces therefore fill technology slots in ascending index order,
                        // and any extra TECNOLOGIA pieces are not shown.
                        idxTech++ // Avança o contador para o próximo slot de tech
                        peca
                    } else {
                        // Se não for slot de tecnologia, é um slot vazio (null)
                        null
                    }
                }
            }
        }

        // Título do Chassi
        Text("CHASSI: ${carcaca?.nome ?: ""}", color = CorTatica, fontWeight = FontWeight.Bold)
        Text(carcaca?.descricao.orEmpty(), color = Color.Gray, style = MaterialTheme.typography.labelSmall)

        Spacer(modifier = Modifier.height(8.dp))

        // --- GRID ---

        // Linha 1: Motor (Esquerda) + 1º Tech (Direita)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween // Afasta os slots
        ) {
            // Indices 0 to 2 are read directly, so regras.totalSlots must be at least 3. Slots
            // beyond index 2 are built but never drawn.
            SlotMontagem(
                peca = itensParaExibir[0],
                nomeSlot = nomesSlots.slotMotor,
                modifier = Modifier.padding(end = 8.dp).weight(1f), // Pega espaço
                aoClicar = { aoClicarSlot(it) }
            )
            // This slot holds a technology piece only if index 1 is listed in slotsTecnologia;
            // otherwise it shows empty.
            SlotMontagem(
                peca = itensParaExibir[1],
                nomeSlot = nomesSlots.slotTecnologia,
                modifier = Modifier.weight(1f), // Pega espaço
                aoClicar = { aoClicarSlot(it) }
            )
        }

        // Linha 2: 2º Tech
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween // Afasta os slots
        ) {
            SlotMontagem(
                peca = itensParaExibir[2],
                nomeSlot = nomesSlots.slotTecnologia,
                modifier = Modifier.padding(end = 8.dp, top = 8.dp).weight(1f),
                aoClicar = { aoClicarSlot(it) }
            )
        }
    }
}
