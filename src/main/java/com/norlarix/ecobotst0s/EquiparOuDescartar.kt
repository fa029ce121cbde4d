/*
 * Sends either a discard or an equip request for one item, then reloads the inventory only when
 * the server reports success.
 */
package com.norlarix.ecobotst0s

import com.norlarix.ecobotst0s.data.network.RequisicaoDescartar
import com.norlarix.ecobotst0s.data.network.RequisicaoEquipar
import com.norlarix.ecobotst0s.data.network.ServicoApi
import kotlinx.coroutines.Job

suspend fun equiparOuDescartar(
    acao: String,
    servicoApi: ServicoApi,
    idItem: String,
    carregarInventario: () -> Job
) {
    // Any other action string is passed unchanged into the equip request.
    val resposta = if (acao == "DESCARTAR") {
        servicoApi.descartarItem(RequisicaoDescartar(idItem))
    } else {
        servicoApi.equiparItem(RequisicaoEquipar(idItem, acao))
    }
    if (resposta.isSuccessful && resposta.body()?.sucesso == true) {
        carregarInventario()
    }
}
