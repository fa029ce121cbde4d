/*
 * Loads the pilot profile into the shared state, letting any exception reach the caller.
 */
package com.norlarix.ecobotst0s

import androidx.compose.runtime.MutableState

import com.norlarix.ecobotst0s.data.network.ConfiguracoesPiloto
import com.norlarix.ecobotst0s.data.network.ServicoApi

suspend fun carregarPerfilPiloto(servicoApi: ServicoApi, perfilPiloto: MutableState<ConfiguracoesPiloto?>) {
    val resp = servicoApi.obterPerfil()
    // An unsuccessful response keeps the old value, and a null body stores null.
    if (resp.isSuccessful) perfilPiloto.value = resp.body()?.dados
}
