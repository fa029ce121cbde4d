/*
 * Sends one movement command to the vault endpoint and acts on the reply. A completed vault
 * reports the mission finished with the current coordinates, and a combat encounter pushes a
 * battle route. Anything else shows the server's message in mensagemVault.
 */
package com.norlarix.ecobotst0s

import android.util.Log

import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.norlarix.ecobotst0s.data.network.RequisicaoMoverVault
import com.norlarix.ecobotst0s.data.network.ServicoApi
import com.norlarix.ecobotst0s.navigation.Rota

suspend fun moverNoVault(
    servicoApi: ServicoApi,
    comando: String,
    concluirMissao: (idMissao: String, tipoMissao: String, imagemEnviada: String?, latitude: Double, longitude: Double, codigoEscaneado: String?) -> Unit,
    rota: Rota.Vault,
    backStack: SnapshotStateList<Rota>,
    latitude: MutableDoubleState,
    longitude: MutableDoubleState,
    mensagemVault: MutableState<String?>
) {
    try {
        val resposta = servicoApi.moverVault(RequisicaoMoverVault(comando))
        // A non-2xx response shows its status in the vault's message and navigates nowhere.
        if (resposta.isSuccessful) {
            val corpo = resposta.body()
            // completado is checked before tipoEncontro, so a reply that is both completed and
            // COMBATE finishes the mission rather than opening a battle.
            if (corpo?.completado == true) {
                // Vault completion sends no image or scanned code, so both arguments are null.
                concluirMissao(rota.idMissao!!, "VAULT", null, latitude.doubleValue, longitude.doubleValue, null)
            } else if (corpo?.tipoEncontro == "COMBATE") {
                backStack.add(Rota.Batalha(rota.idMissao!!))
            } else {
                // A null body or a null mensagem sets the message to null.
                mensagemVault.value = corpo?.mensagem
            }
        } else {
            mensagemVault.value = "ERRO HTTP ${resposta.code()}: FALHA NO MOVIMENTO"
        }
    } catch (e: Exception) {
        // Failures are logged and shown in the vault's message.
        Log.e("Vault", "Erro ao mover: ${e.message}")
        mensagemVault.value = "FALHA CRÍTICA: ${e.message}"
    }
}
