package com.norlarix.ecobotst0s.ui.inventario

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norlarix.ecobotst0s.data.network.Configuraue7uf5esPiloto
import com.norlarix.ecobotst0s.data.network.ItemTecnico
import com.norlarix.ecobotst0s.data.network.RespostaInventario
import com.norlarix.ecobotst0s.ui.componentes.FundoCyberpunk

@Composable
fun TelaInventario(
    dados: RespostaInventario?,
    perfil: Configuraue7uf5esPiloto?,
    aoAcaoItem: (String, String) -> Unit // (Slot, IdItem)
) {
    // Plain remember keeps these through recomposition but loses them when the activity is
    // recreated.
    var itemParaDetalhes by remember { mutableStateOf<ItemTecnico?>(null) }
    var itemParaDescarte by remember { mutableStateOf<ItemTecnico?>(null) }
    // Only the three pill values are ever assigned, and the when below has no else, so any other
    // value would show no tab content.
    var abaAtiva by remember { mutableStateOf("ALL") }

    // -------------------------------------------------------------------------------
    // TELA PRINCIPAL
    // -------------------------------------------------------------------------------

    FundoCyberpunk {


    Column(modifier = Modifier.fillMaxSize().systemBarsPadding()) {

        // CINTO DE ABAS (PillSelect)
        Row(modifier = Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            PillSelect("WPN", abaAtiva == "WPN") { abaAtiva = "WPN" }
            PillSelect("ARMOR", abaAtiva == "ARMOR") { abaAtiva = "ARMOR" }
            PillSelect("ALL", abaAtiva == "ALL") { abaAtiva = "ALL" }
        }

        Column(Modifier.padding(horizontal = 16.dp)) {
            // LÓGICA ROUTER (Definirá o layout interno de acordo com a aba)
            when(abaAtiva) {
                "ALL" -> GridInventarioDeTodosOsItens(dados, perfil, aoAcaoItem, onDetailsClick = { itemParaDetalhes = it })
                "WPN" -> AbaArmeriaTatica(dados, perfil, aoAcaoItem, onDetailsClick = { itemParaDetalhes = it })
                "ARMOR" -> AbaArmoriaTatica(dados, perfil, aoAcaoItem, onDetailsClick = { itemParaDetalhes = it })
            }
        }

    }


        // MODAIS E POP-UPS POR CIMA DE TUDO

        if (itemParaDetalhes != null) {
            // Declared after the main Column so it draws over the tabs; an equip forwards slot and
            // item id, then closes the modal.
            ItemDetailsModal(
                item = itemParaDetalhes!!,
                perfilUsuario = perfil,
                onClose = { itemParaDetalhes = null },
                onEquipAction = { slot, idItem, _ ->
                    aoAcaoItem(slot, idItem)
                    itemParaDetalhes = null
                },
                onDiscardAction = { item, fragmento ->
                    itemParaDescarte = item
                    itemParaDetalhes = null
                }
            )
        }

        // Starting a discard from the details modal also closes that modal; this one is declared
        // last, so it draws on top.
        if (itemParaDescarte != null) {

            // BoxWithConstraints passes the full screen size as maxWidth and maxHeight for the
            // modal's layout.
            BoxWithConstraints(Modifier.fillMaxSize()) {

                // The goal is twice thirty times the item's fragmento, so fragmento 5 gives 300;
                // with no profile, fragmentoManual is 0.
                DiscardModal(
                    fragmentoManual = perfil?.fragmento ?: 0,
                    metaItemTecnico = (itemParaDescarte!!.fragmento * 30) * 2,
                    parentWidth = maxWidth,
                    parentHeight = maxHeight,
                    onClose = { itemParaDescarte = null },
                    onComplete = {
                        println("[CHAME O SUPABASE AQUI] Descartando item ID: ${itemParaDescarte!!.idItem} permanentemente!")
                        itemParaDescarte = null
                    }
                )
            }
        }
    }

}
