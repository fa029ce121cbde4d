package com.norlarix.ecobotst0s.data.network

import com.norlarix.ecobotst0s.data.GerenciadorSessao
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class InterceptadorAutenticacao(private val gerenciadorSessao: GerenciadorSessao) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        // Recupera o token e o ID do piloto da sessão de forma síncrona para este interceptor
        val token = runBlocking { gerenciadorSessao.fluxoToken.first() }
        // Both values are read once per request with first(), blocking the OkHttp thread until the
        // session emits. A null value only drops its header and does not stop the request.
        val idPiloto = runBlocking { gerenciadorSessao.fluxoPilotoId.first() }

        val requisicaoOriginal = chain.request()
        val construtorRequisicao = requisicaoOriginal.newBuilder()

        // Define que estamos sempre enviando JSON.
        construtorRequisicao.addHeader("Content-Type", "application/json")

        // Se for a rota de login, não enviamos os cabeçalhos de autenticação.
        val ehAutenticacao = requisicaoOriginal.url.encodedPath.contains("autenticarPiloto.php")

        // This is a substring match on the encoded path, so any path containing this file name is
        // sent without the Authorization and X-Piloto-ID headers.
        if (!ehAutenticacao) {
            // Injeta o token no cabeçalho Authorization
            if (token != null) {
                construtorRequisicao.addHeader("Authorization", "Bearer $token")
            }

            // Adiciona um cabeçalho customizado com o ID do piloto
            if (idPiloto != null) {
                construtorRequisicao.addHeader("X-Piloto-ID", idPiloto)
            }
        }

        val resposta = chain.proceed(construtorRequisicao.build())

        // Se a API retornar Erro 401 (Não Autorizado) ou 403 (Proibido),
        // limpamos a sessão.
        if (resposta.code == 401 || resposta.code == 403) {
            // This also runs for the login route. The response is still returned unchanged, so
            // callers see the 401 or 403 themselves.
            runBlocking {
                gerenciadorSessao.limparSessao()
            }
        }

        return resposta
    }
}
