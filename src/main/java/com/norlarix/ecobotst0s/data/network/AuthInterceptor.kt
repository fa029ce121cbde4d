/*
 * Adds session credentials to every outgoing request. It blocks the calling thread to read the
 * first token and pilotoId values from the session flows, adds each as a header only when it is
 * non-null, and clears the session when the server replies 401 or 403.
 */
package com.norlarix.ecobotst0s.data.network

import com.norlarix.ecobotst0s.data.GerenciadorSessao
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(private val sessionManager: GerenciadorSessao) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = runBlocking { sessionManager.fluxoToken.first() }
        val pilotoId = runBlocking { sessionManager.fluxoPilotoId.first() }

        val requestBuilder = chain.request().newBuilder()
            .addHeader("Content-Type", "application/json")
        
        token?.let { requestBuilder.addHeader("Authorization", "Bearer $it") }
        pilotoId?.let { requestBuilder.addHeader("X-Piloto-ID", it) }

        val response = chain.proceed(requestBuilder.build())

        // The response is still returned to the caller after the session is cleared.
        if (response.code == 401 || response.code == 403) {
            runBlocking { sessionManager.limparSessao() }
        }

        return response
    }
}
