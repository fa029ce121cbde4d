package com.norlarix.ecobotst0s

import com.norlarix.ecobotst0s.data.GerenciadorSessao

/** 
 * Função que encerra a sessão do usuário.
 * Limpa os dados de autenticação salvos no GerenciadorSessao.
 */
suspend fun encerrarSessao(gerenciadorSessao: GerenciadorSessao) {
    // Only session data is cleared; navigation is not touched here.
    gerenciadorSessao.limparSessao()
}
