/*
 * Loads the inventory through the API into Compose state.
 */
package com.norlarix.ecobotst0s

import androidx.compose.runtime.MutableState
import com.norlarix.ecobotst0s.data.network.RespostaInventario
import com.norlarix.ecobotst0s.data.network.ServicoApi

suspend fun atualizarInventario(
    servicoApi: ServicoApi,
    dadosInventario: MutableState<RespostaInventario?>
) {
    val resposta = servicoApi.obterInventario()
    // A failed response leaves the old value untouched, while a success with no body clears the
    // state to null.
    if (resposta.isSuccessful) {
        dadosInventario.value = resposta.body()?.dados
    }
}
