/*
 * Loads the progress of every path from the API into the shared list state, logging failures
 * instead of throwing them.
 */
package com.norlarix.ecobotst0s

import android.util.Log

import androidx.compose.runtime.MutableState

import com.norlarix.ecobotst0s.data.network.ProgressoCaminho
import com.norlarix.ecobotst0s.data.network.ServicoApi

import kotlin.collections.emptyList

// --- FUNÇÕES AUXILIARES ---
suspend fun carregarTodosCaminhos(servicoApi: ServicoApi, caminhos: MutableState<List<ProgressoCaminho>>) {
    try {
        val resposta = servicoApi.obterTodosCaminhos()
        // A successful response without paths clears the list to empty, and an unsuccessful one
        // leaves it unchanged.
        if (resposta.isSuccessful) caminhos.value = resposta.body()?.caminhos ?: emptyList()
    } catch (e: Exception) { Log.e("Ecobots", "Erro ao carregar caminhos: ${e.message}") }
}
