/*
 * Enters the vault for the route's mission and, when the reply has sucesso set, publishes it
 * through dadosVault. Denials, HTTP errors and exceptions each show a snackbar and pop the top
 * back-stack entry, and the loading flag is cleared in every case.
 */
package com.norlarix.ecobotst0s

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.norlarix.ecobotst0s.data.network.RequisicaoEntrarVault
import com.norlarix.ecobotst0s.data.network.RespostaVault
import com.norlarix.ecobotst0s.data.network.ServicoApi
import com.norlarix.ecobotst0s.navigation.Rota

suspend fun entrarNoVault(
    servicoApi: ServicoApi,
    rota: Rota.Vault,
    hostSnackbar: SnackbarHostState,
    backStack: SnapshotStateList<Rota>,
    dadosVault: MutableState<RespostaVault?>,
    carregando: MutableState<Boolean>
) {
    try {
        // A null idMissao throws before any request is sent and is handled by the catch below.
        val resposta = servicoApi.entrarVault(RequisicaoEntrarVault(rota.idMissao!!))
        if (resposta.isSuccessful) {
            val corpo = resposta.body()
            if (corpo != null && corpo.sucesso) {
                dadosVault.value = corpo
            } else {
                val msg = corpo?.mensagem ?: "Sem autorização"
                hostSnackbar.showSnackbar("VAULT NEGADO: $msg")
                backStack.removeLastOrNull()
            }
        } else {
            hostSnackbar.showSnackbar("ERRO HTTP ${resposta.code()}: FALHA NO ACESSO")
            backStack.removeLastOrNull()
        }
    } catch (e: Exception) {
        hostSnackbar.showSnackbar("FALHA CRÍTICA: ${e.message}")
        backStack.removeLastOrNull()
    } finally {
        // Runs only after showSnackbar returns, which suspends until the message is dismissed.
        carregando.value = false
    }
}
