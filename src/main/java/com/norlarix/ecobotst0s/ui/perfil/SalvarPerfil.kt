package com.norlarix.ecobotst0s.ui.perfil

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import com.norlarix.ecobotst0s.data.network.RequisicaoAtualizarPerfil
import com.norlarix.ecobotst0s.data.network.ServicoApi

suspend fun salvarPerfil(servicoApi: ServicoApi, aoAtualizar: () -> Unit, nomeTatico: MutableState<String>, raioRadar: MutableState<String>, novaSenha: MutableState<String>, volumeSfx: MutableFloatState, volumeBgm: MutableFloatState) {
    // A radius that isn't an integer falls back to 3000, and an empty password is sent as null. The
    // volumes go as the whole percentages their labels show.
    val res = servicoApi.atualizarPerfil(RequisicaoAtualizarPerfil(
        nomeTatico.value,
        raioRadar.value.toIntOrNull() ?: 3000,
        novaSenha.value.ifEmpty { null },
        volumeSfx.floatValue.toInt(),
        volumeBgm.floatValue.toInt()
    ))
    if (res.isSuccessful) aoAtualizar()
}
