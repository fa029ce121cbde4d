/*
 * Sends the credentials to the login endpoint and, on success, stores the token, pilot id and
 * username through the session manager. Failures surface only as snackbar messages.
 */
package com.norlarix.ecobotst0s

import androidx.compose.material3.SnackbarHostState

import com.norlarix.ecobotst0s.data.GerenciadorSessao
import com.norlarix.ecobotst0s.data.network.RequisicaoLogin
import com.norlarix.ecobotst0s.data.network.ServicoApi

suspend fun efetuarLogin(
    servicoApi: ServicoApi,
    usuario: String,
    senha: String,
    gerenciadorSessao: GerenciadorSessao,
    hostSnackbar: SnackbarHostState
) {
    try {
        val resposta = servicoApi.login(RequisicaoLogin(usuario, senha))
        // A 2xx reply with a null token counts as bad credentials, and this check is what lets the
        // non-null assertion below hold.
        if (resposta.isSuccessful && resposta.body()?.token != null) {
            val dados = resposta.body()!!
            gerenciadorSessao.salvarSessao(dados.token, dados.pilotoId, usuario)
        } else {
            hostSnackbar.showSnackbar("FALHA NA AUTENTICAÇÃO: Credenciais inválidas.")
        }
    } catch (e: Exception) {
        hostSnackbar.showSnackbar("ERRO DE CONEXÃO: Verifique seu sinal.")
    }
}
