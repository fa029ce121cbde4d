package com.norlarix.ecobotst0s.ui.home

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.norlarix.ecobotst0s.data.network.ItemTecnico
import com.norlarix.ecobotst0s.data.network.LootItem
import com.norlarix.ecobotst0s.data.network.ServicoApi
import com.norlarix.ecobotst0s.ui.componentes.BotaoTatico
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import kotlinx.coroutines.CoroutineScope

// Rodapé da lista do mural: botão de paginação ou aviso de lista vazia
@Composable
private fun LazyItemScope.modalMuralRodape(
    escopo: CoroutineScope,
    servicoApi: ServicoApi,
    idMissao: String,
    fimAlcancadoState: MutableState<Boolean>,
    carregandoState: MutableState<Boolean>,
    paginaState: MutableIntState,
    fotosState: MutableState<List<FotoMural>>
) {
    val fimAtingido = fimAlcancadoState.value

    // The button shows even during a load until the end is reached. After that, the empty notice
    // appears only when no photo arrived and nothing is loading; otherwise the footer is blank.
    if (!fimAtingido) {
        BotaoTatico(
            texto = if (carregandoState.value) "PROCESSANDO..." else "CARREGAR MAIS REGISTROS",
            onClick = remember(escopo, servicoApi, idMissao) {
                {
                    // Only the scope, service and mission id rebuild this lambda. The state
                    // holders are read when the button is clicked, so each click sees the current
                    // page and loading flag.
                    modalMuralCarregarPagina(
                        escopo = escopo,
                        carregandoState = carregandoState,
                        fimAlcancadoState = fimAlcancadoState,
                        servicoApi = servicoApi,
                        idMissao = idMissao,
                        paginaState = paginaState,
                        fotosState = fotosState
                    )
                }
            },
            modifier = Modifier.fillMaxWidth()
        )
    } else if (fotosState.value.isEmpty() && !carregandoState.value) {
        Text(
            text = "NENHUM REGISTRO ÓTICO DISPONÍVEL",
            color = Color.Gray,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun ModalDetalhesItemBriefing(
    item: LootItem,
    servicoApi: ServicoApi,
    aoFechar: () -> Unit
) {
    // ESTADOS INTERNOS: Gerenciamento isolado da busca de especificação
    val dadosItemState = remember { mutableStateOf<ItemTecnico?>(null) }
    // This starts true so the content shows loading until the lookup finishes.
    val carregandoState = remember { mutableStateOf(true) }

    // EFEITO: Busca os stats reais na API usando o idReferencia do LootItem
    LaunchedEffect(item.idReferencia) {
        try {
            val resposta = servicoApi.obterInventario()
            if (resposta.isSuccessful) {
                // A missing body or list counts as empty. Equipped items come first, so an id
                // found in both lists yields the equipped entry, and no match leaves the data
                // null.
                val todosItens = (resposta.body()?.dados?.itensEquipados ?: emptyList()) +
                        (resposta.body()?.dados?.estoque ?: emptyList())

                // Sincroniza o item com a especificação técnica do inventário
                dadosItemState.value = todosItens.find { it.id == item.idReferencia }
            }
        } catch (e: Exception) {
            // Em caso de falha, o modal abre utilizando apenas os dados básicos
        }
        // This also runs after a failed response or a caught exception, so loading always ends and
        // the modal falls back to the basic item data.
        carregandoState.value = false
    }

    // A back press or a tap outside calls aoFechar, and the dialog stays until the caller stops
    // composing it.
    Dialog(onDismissRequest = aoFechar) {
        Surface(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            shape = RoundedCornerShape(12.dp),
            color = Color(0xFF1A1A1A),
            border = BorderStroke(1.dp, cianoNeon)
        ) {
            modalDetalhesItemBriefingConteudo(
                item = item,
                aoFechar = aoFechar,
                carregando = carregandoState,
                dadosItem = dadosItemState
            )
        }
    }
}
