package com.norlarix.ecobotst0s.ui.inventario

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.norlarix.ecobotst0s.data.network.Configuraue7uf5esPiloto
import com.norlarix.ecobotst0s.data.network.ItemTecnico
import com.norlarix.ecobotst0s.data.network.RespostaInventario
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import com.norlarix.ecobotst0s.ui.theme.vermelhoAlerta

/**
 * Draws the inventory screen from state owned by the caller. It shows a spinner until both dados
 * and perfil are non-null, and the details modal and discard dialog appear only while their item
 * arguments are non-null.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BoxScope.telaInventarioConteudo(
    dados: RespostaInventario?,
    perfil: Configuraue7uf5esPiloto?,
    itemParaDetalhes: ItemTecnico?,
    abaAtiva: String,
    onAbaChange: (String) -> Unit,
    onItemClick: (ItemTecnico) -> Unit,
    onDismissModal: () -> Unit,
    onAcaoItem: (item: ItemTecnico, acao: String) -> Unit,
    itemParaDescarte: ItemTecnico?,
    onSetItemParaDescarte: (ItemTecnico?) -> Unit,
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = "M.A.T.eR.I.A.Ls",
                        style = TextStyle(
                            fontFamily = FontFamily.Monospace,
                            fontWeight = FontWeight.Bold
                        )
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent,
                    titleContentColor = Color.White
                )
            )
        },
        containerColor = Color.Transparent
    ) { padding ->
        if (dados != null && perfil != null) {

            // Estados derivados dos dados reais da rede
            val listaEquipados = dados.itensEquipados ?: emptyList()

            // A missing carcaca gives 0 weapon and module slots, so no ARMA or MODULO can be
            // equipped until one is present.
            val slotsArmasMax = dados.carcacaAtual?.slotsArmas ?: 0
            val slotsModulosMax = dados.carcacaAtual?.slotsModulos ?: 0

            // These counts match tipo exactly and are case-sensitive, so any other spelling never
            // counts against a slot limit.
            val armasEquipadasCount = listaEquipados.count { it.tipo == "ARMA" }
            val modulosEquipadosCount = listaEquipados.count { it.tipo == "MODULO" }

            // Conteúdo Principal
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp)
            ) {
                // 1. Painel de Status do Piloto
                item {
                    PainelStatus(perfil = perfil)
                }

                // 2. Slots de Equipados
                item {
                    // The click callback is passed as itemParaDetalhes, so tapping an equipped
                    // item opens the same modal as the stock gallery.
                    itemListaEquipados(dados, listaEquipados, itemParaDetalhes = onItemClick)
                }

                // 3. Galeria do Estoque
                item {
                    GaleriaEstoque(
                        estoque = dados.estoque ?: emptyList(),
                        abaAtiva = abaAtiva,
                        onAbaChange = onAbaChange,
                        onItemClick = onItemClick
                    )
                }
            }

            // 4. Modal Central de Detalhes / Equipar
            if (itemParaDetalhes != null) {
                // Equipped state is decided by id, not by object identity.
                val isEquipado = listaEquipados.any { it.id == itemParaDetalhes.id }
                // CARCACA can always be equipped. Unknown types never can. For example, with
                // slotsArmas = 2 and two ARMA equipped, another ARMA gets false. An already
                // equipped item can then show podeDesequipar true and podeEquipar false.
                val podeEquipar = when (itemParaDetalhes.tipo) {
                    "CARCACA" -> true
                    "ARMA" -> armasEquipadasCount < slotsArmasMax
                    "MODULO" -> modulosEquipadosCount < slotsModulosMax
                    else -> false
                }

                // Each action reports to onAcaoItem and then closes the modal. Discard sends no
                // action here. It only passes the item to the confirmation dialog before the modal
                // closes.
                ModalDetalhesItem(
                    item = itemParaDetalhes,
                    podeEquipar = podeEquipar,
                    podeDesequipar = isEquipado,
                    onDismiss = onDismissModal,
                    onEquipar = {
                        onAcaoItem(itemParaDetalhes, "equipar")
                        onDismissModal()
                    },
                    onDesequipar = {
                        onAcaoItem(itemParaDetalhes, "desequipar")
                        onDismissModal()
                    },
                    onDescartar = {
                        onSetItemParaDescarte(itemParaDetalhes) // Dispara o alerta
                        onDismissModal()
                    }
                )
            }

            // 5. Diálogo de Confirmação de Descarte
            if (itemParaDescarte != null) {
                // Only the confirm button sends "descartar". Dismissing the dialog or cancelling
                // just clears the pending item.
                AlertDialog(
                    onDismissRequest = { onSetItemParaDescarte(null) },
                    title = { Text("Confirmar Descarte", style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)) },
                    text = {
                        Text(
                            "Você tem certeza que deseja destruir permanentemente o item ${itemParaDescarte.nome.uppercase()}?\n\nEsta ação é irreversível.",
                            color = Color.White
                        )
                    },
                    confirmButton = {
                        Button(
                            onClick = {
                                onAcaoItem(itemParaDescarte, "descartar")
                                onSetItemParaDescarte(null)
                            },
                            colors = ButtonDefaults.buttonColors(containerColor = vermelhoAlerta)
                        ) {
                            Text("CONFIRMAR DESCARTE", fontFamily = MaterialTheme.typography.bodyMedium.fontFamily)
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { onSetItemParaDescarte(null) }) {
                            Text("CANCELAR", fontFamily = MaterialTheme.typography.bodyMedium.fontFamily, color = Color.LightGray)
                        }
                    },
                    containerColor = Color(0xFF0D0D0D)
                )
            }
        } else {
            // Estado de Carregamento Inicial
            Box(modifier = Modifier.fillMaxSize(), Alignment.Center) {
                // This is shown whenever either dados or perfil is still null, including after a
                // failed load that leaves them null.
                CircularProgressIndicator(color = cianoNeon)
            }
        }
    }
}
