package com.norlarix.ecobotst0s

import androidx.compose.runtime.MutableState

import com.norlarix.ecobotst0s.data.network.Configuraue7uf5esPiloto
import com.norlarix.ecobotst0s.data.network.ServicoApi

/**
 * Exceptions from obterPerfil are not caught here and reach the caller.
 */
suspend fun carregarPerfilPiloto(servicoApi: ServicoApi, perfilPiloto: MutableState<Configuraue7uf5esPiloto?>) {
    val resp = servicoApi.obterPerfil()
    // A failed response keeps the old profile; a null body clears it.
    if (resp.isSuccessful) perfilPiloto.value = resp.body()?.dados
}
