/*
 * Submits a scanned code to the server and reports the result through Compose state. With a
 * mission on the scanner route the scan completes that mission; otherwise the code is only
 * validated. On success the response is stored and the scanner screen is popped. On any failure a
 * message shows for three seconds and is then cleared.
 */
package com.norlarix.ecobotst0s

import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.norlarix.ecobotst0s.data.network.CoordenadaSimples
import com.norlarix.ecobotst0s.data.network.RequisicaoCompletarMissao
import com.norlarix.ecobotst0s.data.network.RequisicaoScan
import com.norlarix.ecobotst0s.data.network.RespostaAcao
import com.norlarix.ecobotst0s.data.network.ServicoApi
import com.norlarix.ecobotst0s.navigation.Rota
import kotlinx.coroutines.delay

suspend fun scanQrCode(
    rota: Rota.Scanner,
    codigo: String,
    servicoApi: ServicoApi,
    backStack: SnapshotStateList<Rota>,
    enviandoRelatorio: MutableState<Boolean>,
    latitude: MutableDoubleState,
    longitude: MutableDoubleState,
    dadosSucessoMissao: MutableState<RespostaAcao?>,
    erroScanner: MutableState<String?>
) {
    // This is set before the try block so the finally block lowers it on every exit path.
    enviandoRelatorio.value = true
    try {
        // With an active mission the scan completes it; otherwise the code is only validated
        if (rota.idMissao != null) {
            // The mission id and the current coordinates are each sent twice, once as flat fields
            // and once as nested copies.
            val respostaApi = servicoApi.completarMissao(
                RequisicaoCompletarMissao(
                    idDaMissao = rota.idMissao,
                    lat = latitude.value,
                    lng = longitude.value,
                    codigoLido = codigo,
                    idMissao = rota.idMissao,
                    tipo = "SCAN",
                    coordenadas = CoordenadaSimples(latitude.value, longitude.value)
                )
            )
            if (respostaApi.isSuccessful && respostaApi.body()?.sucesso == true) {
                dadosSucessoMissao.value = respostaApi.body()
                // The top entry is popped only while the scanner is still on top, so a screen
                // pushed in the meantime is not removed.
                if (backStack.lastOrNull() is Rota.Scanner) backStack.removeAt(backStack.size - 1)
            } else {
                // The message uses the body's display text first, then the raw error body, then a
                // fixed fallback.
                erroScanner.value = "FALHA: ${respostaApi.body()?.obterTextoExibicao() ?: respostaApi.errorBody()?.string() ?: "Erro desconhecido"}"
                // The function suspends while the message is visible, so enviandoRelatorio stays
                // true until the message clears.
                delay(3000)
                erroScanner.value = null
            }
        } else {
            val respostaApi = servicoApi.validarQrCode(RequisicaoScan(codigo))
            if (respostaApi.isSuccessful && respostaApi.body()?.sucesso == true) {
                dadosSucessoMissao.value = respostaApi.body()
                if (backStack.lastOrNull() is Rota.Scanner) backStack.removeAt(backStack.size - 1)
            } else {
                // Unlike the mission branch, this one never reads the raw error body.
                erroScanner.value = respostaApi.body()?.obterTextoExibicao() ?: "CÓDIGO NÃO RECONHECIDO"
                delay(3000)
                erroScanner.value = null
            }
        }
    } catch (exception: Exception) {
        erroScanner.value = "ERRO DE CONEXÃO: ${exception.message}"
        delay(3000)
        erroScanner.value = null
    } finally {
        enviandoRelatorio.value = false
    }
}
