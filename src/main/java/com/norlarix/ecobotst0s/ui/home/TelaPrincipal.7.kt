package com.norlarix.ecobotst0s.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import coil.compose.AsyncImage
import com.norlarix.ecobotst0s.data.network.ItemTecnico
import com.norlarix.ecobotst0s.data.network.LootItem
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import com.norlarix.ecobotst0s.ui.theme.verdeEco
import com.norlarix.ecobotst0s.util.ResolutorMidia

// Conteúdo do modal de briefing: indicador de carregamento, imagem do item,
// nome, tipo, descrição, atributos de combate e botão de fechar.
@Composable
fun ModalDetalhesItemBriefing(
    item: LootItem,
    aoFechar: () -> Unit
) {
    // 🛡️ ESTADO LOCAL: carregamento e dados técnicos do item
    var carregando by remember { mutableStateOf(true) }
    var dadosItem by remember { mutableStateOf<ItemTecnico?>(null) }

    Dialog(onDismissRequest = aoFechar) {
        Column(
            modifier = Modifier
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // While carregando is true, only the spinner is drawn and there is no close button.
            // The dialog can then be left only through onDismissRequest.
            if (carregando) {
                CircularProgressIndicator(color = cianoNeon)
            } else {
                // ÍCONE DA ARMA/ITEM
                // REGRA: Resolve a URL da imagem pelo ícone técnico ou, na falta dele, pelo ID de referência
                val tecnico = dadosItem
                // Without technical data, the reference ID is passed to the resolver as the icon
                // key.
                val icone = tecnico?.icone ?: item.idReferencia
                val s = ResolutorMidia.resolverUrl(icone, ResolutorMidia.TipoMidia.ITEM)

                AsyncImage(
                    model = s,
                    contentDescription = null,
                    modifier = Modifier.size(64.dp).background(Color.Black, CircleShape).padding(8.dp)
                )

                Spacer(modifier = Modifier.height(16.dp))

                val tecnico1 = dadosItem
                // Without technical data, the name falls back to item.tipo, so tipo appears twice
                // (here and in the label below).
                val nome = tecnico1?.nome ?: item.tipo
                Text(nome, fontWeight = FontWeight.Black, fontSize = 18.sp, color = Color.White)

                Text(item.tipo, style = MaterialTheme.typography.labelSmall, color = cianoNeon)

                Spacer(modifier = Modifier.height(12.dp))

                val tecnico2 = dadosItem
                // This placeholder is shown whenever there is no technical data.
                val descricao = tecnico2?.descricao ?:
                                "Dados táticos deste hardware estão criptografados até o recebimento."

                Text(
                    text = descricao,
                    fontSize = 12.sp,
                    color = Color.Gray,
                    textAlign = TextAlign.Center
                )

                // ATRIBUTOS (STATS)
                if (dadosItem != null) {
                    Spacer(modifier = Modifier.height(16.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly
                    ) {
                        // This is safe only because of the dadosItem != null check above. A
                        // delegated state var cannot be smart-cast, so every read needs !! or a
                        // local copy.
                        val tecnico3 = dadosItem!!
                        val mAtaque = tecnico3.mAtaque
                        // Lógica verdadeira do Kotlin: OU atributo é nulo ou atributo é diferente de 0
                        if (mAtaque == null || mAtaque != 0) {
                            val tecnico4 = dadosItem!!
                            val mAtaque = tecnico4.mAtaque
                            val i16 = mAtaque ?: 0
                            AtributoMini("ATK", i16, cianoNeon)
                        }
                        val tecnico4 = dadosItem!!
                        val mDefesa = tecnico4.mDefesa
                        // DEF follows the same rule as ATK: null is shown as 0, and exactly 0 is
                        // hidden.
                        if (mDefesa == null || mDefesa != 0) {
                            val tecnico5 = dadosItem!!
                            val mDefesa = tecnico5.mDefesa
                            val i15 = mDefesa ?: 0
                            AtributoMini("DEF", i15, verdeEco)
                        }
                        val tecnico5 = dadosItem!!
                        val mVelocidade = tecnico5.mVelocidade
                        // SPD follows the same rule: null is shown as 0, and exactly 0 is hidden.
                        if (mVelocidade == null || mVelocidade != 0) {
                            val tecnico6 = dadosItem!!
                            val mVelocidade = tecnico6.mVelocidade
                            val i14 = mVelocidade ?: 0
                            AtributoMini("SPD", i14, Color.Yellow)
                        }
                    }
                }

                Spacer(modifier = Modifier.height(24.dp))
                // The button only calls aoFechar, the same callback as dismissing the dialog.
                Button(
                    onClick = aoFechar,
                    colors = ButtonDefaults.buttonColors(containerColor = cianoNeon)
                ) {
                    Text("EQUIPADO", color = Color.Black, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
