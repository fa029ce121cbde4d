package com.norlarix.ecobotst0s

import android.util.Log
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.norlarix.ecobotst0s.data.network.ConfiguracoesPiloto
import com.norlarix.ecobotst0s.data.network.CoordenadaSimples
import com.norlarix.ecobotst0s.data.network.RequisicaoCompletarMissao
import com.norlarix.ecobotst0s.data.network.RespostaAcao
import com.norlarix.ecobotst0s.data.network.ServicoApi
import com.norlarix.ecobotst0s.navigation.Rota
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sends the mission completion report. Returns at once: the request runs in escopo, and its
 * outcome appears only through the passed states, backStack and the snackbar. A call made while a
 * previous report is still in flight does nothing.
 */
internal fun concluirMissao(
    escopo: CoroutineScope,
    servicoApi: ServicoApi,
    backStack: SnapshotStateList<Rota>,
    hostSnackbar: SnackbarHostState,
    estadoEnviandoRelatorio: MutableState<Boolean>,
    estadoLatitude: MutableDoubleState,
    estadoLongitude: MutableDoubleState,
    estadoDadosSucessoMissao: MutableState<RespostaAcao?>,
    estadoPerfilPiloto: MutableState<ConfiguracoesPiloto?>,
    taskId: String,
    tipo: String?,
    imagem: String?,
    preciseLatitude: Double?,
    preciseLongitude: Double?,
    codigo: String?
) {
    escopo.launch {
        var enviandoRelatorio by estadoEnviandoRelatorio
        val latitude by estadoLatitude
        val longitude by estadoLongitude
        var dadosSucessoMissao by estadoDadosSucessoMissao

        // Blocks a second submission, such as a double tap, until the current request finishes or
        // fails.
        if (enviandoRelatorio) return@launch
        try {
            enviandoRelatorio = true
            // Usa a posição precisa quando disponível, senão a última conhecida
            val finalLatitude = preciseLatitude ?: latitude
            val finalLongitude = preciseLongitude ?: longitude
            // The arguments are positional: taskId fills two fields, so their order must match the
            // constructor.
            val request = RequisicaoCompletarMissao(
                taskId,
                finalLatitude,
                finalLongitude,
                codigo,
                taskId,
                tipo,
                imagem,
                CoordenadaSimples(finalLatitude, finalLongitude)
            )
            val resposta = servicoApi.completarMissao(request)
            // The flag is cleared before any snackbar is shown, so a visible message does not block a
            // retry. The catch block clears it on failure.
            enviandoRelatorio = false
        
            if (resposta.isSuccessful) {
                val respostaBody = resposta.body()
                // A null body or a null or false sucesso counts as a refusal.
                if (respostaBody?.sucesso == true) {
                    // Guarda os dados para exibir na tela de sucesso
                    dadosSucessoMissao = respostaBody 
                
                    // Remove a tela de missão (fecha como se tivesse voltado)
                    if (backStack.size > 1) backStack.removeLastOrNull()
                
                    // Atualiza o perfil em background
                    launch {
                        atualizarPerfilAposMissao(servicoApi, estadoPerfilPiloto)
                    }
                
                } else hostSnackbar.showSnackbar("RECUSADO: ${respostaBody?.obterTextoExibicao()}")
            } else {
                // Falls back to a fixed text when the error body is absent.
                val erroMsg = resposta.errorBody()?.string() ?: "Erro desconhecido"
                Log.e("Ecobots", "Erro HTTP $taskId: $erroMsg")
                // Mostra a mensagem de erro devolvida pelo servidor
                hostSnackbar.showSnackbar("ERRO NO SERVIDOR: $erroMsg")
            }
        } catch (e: Exception) {
            enviandoRelatorio = false
            Log.e("Ecobots", "Erro ao concluir missão $taskId: ${e.message}")
            // Exceção de conexão - mostra mensagem local
            hostSnackbar.showSnackbar("ERRO DE CONEXÃO: ${e.message}")
        }
    }
}
