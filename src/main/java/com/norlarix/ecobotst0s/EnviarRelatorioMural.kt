package com.norlarix.ecobotst0s

import android.util.Log

import androidx.compose.runtime.MutableState

import com.norlarix.ecobotst0s.data.network.CoordenadaSimples
import com.norlarix.ecobotst0s.data.network.RequisicaoFoto
import com.norlarix.ecobotst0s.data.network.ServicoApi
import com.norlarix.ecobotst0s.navigation.Rota

suspend fun enviarRelatorioMural(
    servicoApi: ServicoApi,
    rota: Rota.Camera,
    b64: String,
    lat: Double,
    lon: Double,
    concluirMissao: (String, String, String?, Double, Double, String?) -> Unit,
    enviandoRelatorio: MutableState<Boolean>
) {
    // The flag is cleared before the completion, which returns at once while it is set.
    enviandoRelatorio.value = true
    try {
        // The response status is not checked, so an error reply also proceeds to concluirMissao.
        servicoApi.enviarFotoMural(RequisicaoFoto(rota.idMissao, b64, CoordenadaSimples(lat, lon)))
    } catch (e: Exception) {
        Log.e("Ecobots", "Erro mural: ${e.message}")
    }
    enviandoRelatorio.value = false
    // A missão é concluída mesmo que o envio ao mural falhe
    concluirMissao(rota.idMissao, "FOTO", b64, lat, lon, null)
}
