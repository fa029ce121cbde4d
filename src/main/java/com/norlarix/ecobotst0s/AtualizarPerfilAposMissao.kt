/*
 * Re-fetches the pilot profile into the shared state after a mission.
 */
package com.norlarix.ecobotst0s

import androidx.compose.runtime.MutableState

import com.norlarix.ecobotst0s.data.network.ConfiguracoesPiloto
import com.norlarix.ecobotst0s.data.network.ServicoApi

suspend fun atualizarPerfilAposMissao(servicoApi: ServicoApi, perfilPiloto: MutableState<ConfiguracoesPiloto?>) {
    try {
        val respPerfil = servicoApi.obterPerfil()
        // Failed responses and any exception leave the old value in place, while a successful
        // response with no body sets it to null.
        if (respPerfil.isSuccessful) perfilPiloto.value = respPerfil.body()?.dados
    } catch (e: Exception) { }
}
