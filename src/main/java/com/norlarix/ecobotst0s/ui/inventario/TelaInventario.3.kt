package com.norlarix.ecobotst0s.ui.inventario

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.norlarix.ecobotst0s.data.network.Configuraue7uf5esPiloto
import com.norlarix.ecobotst0s.data.network.ItemTecnico
import com.norlarix.ecobotst0s.data.network.RespostaInventario
import com.norlarix.ecobotst0s.ui.componentes.PainelTatico

@Composable
fun PainelStatus(perfil: Configuraue7uf5esPiloto) {
    val xpAtual = perfil.xpAtual ?: 0L
    // A missing requirement falls back to 100, so 50 XP gives 0.5 progress.
    val xpNecessario = perfil.xpNecessario ?: 100L
    // Fração da barra de XP; zero quando não há XP necessário definido
    val progressoXp = if (xpNecessario > 0) xpAtual.toFloat() / xpNecessario else 0f
    val vidaAtual = perfil.vidaAtual ?: 0
    // A missing maximum falls back to 1, not 0, so a current value of 0 reads as 0 of 1.
    val vidaMax = perfil.atributosFinais?.vida ?: 1
    val energiaAtual = perfil.energiaAtual ?: 0
    val energiaMax = perfil.atributosFinais?.energia ?: 1

    PainelTatico {
        conteudoPainelStatus(
            perfil = perfil,
            vidaAtual = vidaAtual,
            vidaMax = vidaMax,
            energiaAtual = energiaAtual,
            energiaMax = energiaMax,
            progressoXp = progressoXp,
            xpAtual = xpAtual,
            xpNecessario = xpNecessario
        )
    }
}

@Composable
private fun LazyItemScope.conteudoCarcacaEEquipados(
    dados: RespostaInventario,
    equipados: List<ItemTecnico>,
    itemParaDetalhes: MutableState<ItemTecnico?>
) {
    PainelCarcacaESlots(
        carcaca = dados.carcacaAtual,
        equipados = equipados,
        aoClicarSlot = remember { { definirItemParaDetalhes(itemParaDetalhes, it) } }
    )
}

private fun acaoEquiparItem(
    aoAcaoItem: (Long, String) -> Unit,
    item: ItemTecnico,
    itemParaDetalhes: MutableState<ItemTecnico?>
) {
    aoAcaoItem(item.id, "EQUIPAR")
    definirItemParaDetalhes(itemParaDetalhes, null)
}

private fun acaoDesequiparItem(
    aoAcaoItem: (Long, String) -> Unit,
    item: ItemTecnico,
    itemParaDetalhes: MutableState<ItemTecnico?>
) {
    aoAcaoItem(item.id, "DESEQUIPAR")
    definirItemParaDetalhes(itemParaDetalhes, null)
}

private fun acaoSelecionarDescarte(
    item: ItemTecnico,
    itemParaDescarte: MutableState<ItemTecnico?>,
    itemParaDetalhes: MutableState<ItemTecnico?>
) {
    // Selecting only marks the item and clears the details selection. The discard action is sent
    // later, in acaoConfirmarDescarte.
    definirItemParaDescarte(itemParaDescarte, item)
    definirItemParaDetalhes(itemParaDetalhes, null)
}

private fun acaoConfirmarDescarte(
    aoAcaoItem: (Long, String) -> Unit,
    item: ItemTecnico,
    itemParaDescarte: MutableState<ItemTecnico?>
) {
    aoAcaoItem(item.id, "DESCARTAR")
    definirItemParaDescarte(itemParaDescarte, null)
}
