package com.norlarix.ecobotst0s.ui.inventario

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norlarix.ecobotst0s.data.network.ItemTecnico

// ─────────────────────────────────────────────
// MODAL DE DETALHES DO ITEM
// Abre ao clicar em qualquer item — equipado ou não
// Mostra nome, raridade, descrição completa e arma sugerida
// Botões contextuais: equipar/desequipar/descartar
// ─────────────────────────────────────────────
@Composable
fun ModalDetalhesItem(
    item: ItemTecnico,
    estaEquipado: Boolean,
    temSlotLivre: Boolean,
    aoFechar: () -> Unit,
    aoEquipar: () -> Unit,
    aoDesequipar: () -> Unit,
    aoDescartar: () -> Unit
) {
    // Closing by back press or outside tap calls aoFechar, the same as the "Fechar" button. The
    // dialog keeps no state: the caller decides the flags and acts on each callback.
    AlertDialog(
        onDismissRequest = aoFechar,
        containerColor = Color(0xFF0D0D0D),
        shape = RoundedCornerShape(16.dp),
        tonalElevation = 8.dp,
        modifier = Modifier.border(1.dp, corRaridade(item.raridade), RoundedCornerShape(16.dp)),
        text = {
            Column {
                // Status dot: green when equipped, grey otherwise.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Ponto de status equipado
                    Box(
                        modifier = Modifier
                            .size(10.dp)
                            .background(
                                if (estaEquipado) Color(0xFF69F0AE) else Color(0xFF444455),
                                CircleShape
                            )
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(item.nome, color = Color.White, fontWeight = FontWeight.Bold, fontSize = 16.sp)
                }
                Spacer(Modifier.height(6.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Badge de raridade
                    Box(
                        modifier = Modifier
                            .background(corRaridade(item.raridade).copy(alpha = 0.15f), RoundedCornerShape(6.dp))
                            .padding(horizontal = 8.dp, vertical = 3.dp)
                    ) {
                        // Uses the same corRaridade as the border and the confirm button, so the
                        // rarity colour stays consistent across the dialog.
                        Text(
                            text = item.raridade.nome,
                            color = corRaridade(item.raridade),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // The spacer sits inside the if, so there is no stray gap after the rarity
                    // badge when the item is not equipped.
                    if (estaEquipado) {
                        Spacer(Modifier.width(6.dp))
                        Box(
                            modifier = Modifier
                                .background(Color(0xFF69F0AE).copy(alpha = 0.1f), RoundedCornerShape(6.dp))
                                .padding(horizontal = 8.dp, vertical = 3.dp)
                        ) {
                            Text("✅ Equipado", color = Color(0xFF69F0AE), fontSize = 11.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }
                Spacer(Modifier.height(12.dp))
                // No line limit, so a long description makes the dialog taller.
                Text(item.descricao, color = Color(0xFFB0BEC5), fontSize = 13.sp, lineHeight = 17.sp)
                Spacer(Modifier.height(12.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFF2A2A3E), RoundedCornerShape(8.dp))
                        .padding(10.dp)
                ) {
                    Column {
                        Text("⚙️ Encaixe:", color = Color(0xFFB0BEC5), fontSize = 11.sp)
                        Spacer(Modifier.height(2.dp))
                        // Hint and section come from item.tipo, not the item itself, so every item
                        // of the same type shows the same text.
                        Text(item.tipo.dica, color = Color(0xFFBB86FC), fontWeight = FontWeight.Bold, fontSize = 13.sp)
                    }
                }
                Spacer(Modifier.height(6.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFF2A2A3E), RoundedCornerShape(8.dp))
                        .padding(10.dp)
                ) {
                    Column {
                        Text("★ Entrada:", color = Color(0xFFB0BEC5), fontSize = 11.sp)
                        Spacer(Modifier.height(2.dp))
                        Text(item.tipo.secao, color = Color.White, fontWeight = FontWeight.Bold, fontSize = 13.sp)
                    }
                }
                // Descartar item — só disponível se não equipado
                if (!estaEquipado) {
                    // Discard is shown only for unequipped items, so an equipped item must be
                    // unequipped first.
                    Spacer(Modifier.height(8.dp))
                    TextButton(onClick = aoDescartar) {
                        Text("Descartar", color = Color(0xFFCF6679))
                    }
                }
            }
        },
        confirmButton = {
            Button(
                onClick = {
                    when {
                        // Se equipado — desequipa
                        estaEquipado -> aoDesequipar()
                        // Se tem slot livre — equipa
                        temSlotLivre -> aoEquipar()
                        // Se sem slot — nada a fazer
                        else -> Unit
                    }
                },
                colors = ButtonDefaults.buttonColors(
                    containerColor = when {
                        // Check order here matches onClick and the label: estaEquipado wins over
                        // temSlotLivre, so an equipped item always offers unequip even when a slot
                        // is free. Keep all three blocks in the same order.
                        estaEquipado -> Color(0xFF2A2A3E)
                        temSlotLivre -> corRaridade(item.raridade)
                        else -> Color(0xFF333344)
                    }
                )
            ) {
                Text(
                    when {
                        // With no free slot the button stays enabled; its click falls to the empty
                        // branch and does nothing.
                        estaEquipado -> "Desequipar?"
                        temSlotLivre -> "Equipar"
                        else -> "Slot Cheio"
                    },
                    color = if (estaEquipado) Color(0xFFB0BEC5) else Color.White
                )
            }
        },
        dismissButton = {
            TextButton(onClick = aoFechar) {
                Text("Fechar", color = Color(0xFFB0BEC5))
            }
        }
    )
}
