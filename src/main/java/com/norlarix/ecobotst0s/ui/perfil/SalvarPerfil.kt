package com.norlarix.ecobotst0s.ui.perfil

import androidx.compose.runtime.MutableState
import com.norlarix.ecobotst0s.data.network.RequisicaoAtualizarPerfil
import com.norlarix.ecobotst0s.data.network.ServicoApi

suspend fun salvarPerfil(servicoApi: ServicoApi, aoAtualizar: () -> Unit, nomeTatico: MutableState<String>, raioRadar: MutableState<String>, novaSenha: MutableState<String>) {
    // A radius that isn't an integer falls back to 3000, and an empty password is sent as null.
    val res = servicoApi.atualizarPerfil(RequisicaoAtualizarPerfil(
        nomeTatico.value,
        raioRadar.value.toIntOrNull() ?: 3000,
        novaSenha.value.ifEmpty { null }
    ))
    if (res.isSuccessful) aoAtualizar()
}
