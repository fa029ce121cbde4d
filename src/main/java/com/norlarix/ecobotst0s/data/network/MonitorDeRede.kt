package com.norlarix.ecobotst0s.data.network

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Keeps the 20 most recent API calls, newest first. It is Compose state, so screens that read it
 * recompose when it changes.
 */
object MonitorDeRede {
    data class LogApi(
        val metodo: String,
        val url: String,
        val reqCorpo: String,
        val resCorpo: String,
        val status: Int,
        val timestamp: Long,
        val latencia: Long = 0,
        val headers: String = ""
    ) {
        /** The call as the overlay lists it: method and URL. */
        val endpoint get() = "$metodo $url"
        val timestampFormatado: String get() = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date(timestamp))
    }

    val logs = mutableStateListOf<LogApi>()
    
    // Configuração para ocultar o Perfil por padrão
    var logPerfilHabilitado by mutableStateOf(false)

    fun adicionarLog(metodo: String, url: String, reqCorpo: String, resCorpo: String, status: Int, latencia: Long = 0, headers: String = "") {
        // Se não estiver habilitado, ignora logs que contenham "obterPerfil"
        if (!logPerfilHabilitado && url.contains("obterPerfil", ignoreCase = true)) return

        // Otimização de Memória: Trunca strings muito grandes
        // Guarda apenas os primeiros 2000 caracteres + aviso de truncamento
        val limite = 2000
        /**
         * Each body is capped at 2000 characters plus a marker. For example, a 5000-character
         * response is stored as its first 2000 characters followed by "... [TRUNCADO]".
         */
        val reqTruncado = if (reqCorpo.length > limite) reqCorpo.take(limite) + "... [TRUNCADO]" else reqCorpo
        val resTruncado = if (resCorpo.length > limite) resCorpo.take(limite) + "... [TRUNCADO]" else resCorpo

        synchronized(this) {
            logs.add(0, LogApi(metodo, url, reqTruncado, resTruncado, status, System.currentTimeMillis(), latencia, headers))
            // New entries go in at index 0 and the list is trimmed from the end, so it never holds
            // more than 20 and the oldest entry is dropped first.
            while (logs.size > 20) logs.removeAt(logs.size - 1)
        }
    }

    fun limparLogs() {
        logs.clear()
    }

    class InterceptorDebug : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            
            // 1. Lemos o corpo da requisição
            val reqBuffer = Buffer()
            // A request with no body leaves the buffer empty, so it is shown as "Nenhum corpo".
            request.body?.writeTo(reqBuffer)
            val reqCorpo = reqBuffer.readString(Charset.forName("UTF-8")).let { 
                if (it.isBlank()) "Nenhum corpo" else it 
            }

            val inicio = System.currentTimeMillis()
            try {
                // 2. Executamos a requisição
                val response = chain.proceed(request)
                
                // 3. Lemos o corpo da resposta de forma segura
                val source = response.body?.source()
                // The whole response is buffered, and only a clone of that buffer is read, so the
                // original bytes stay available to the caller.
                source?.request(Long.MAX_VALUE)
                val resCorpo = source?.buffer?.clone()?.readString(Charset.forName("UTF-8")) ?: "Sem corpo"

                adicionarLog(request.method, request.url.toString(), reqCorpo, resCorpo, response.code,
                    System.currentTimeMillis() - inicio, request.headers.toString())
                
                return response
            } catch (e: Exception) {
                // 4. SE A CONEXÃO CAIR, REGISTRAMOS A FALHA NO MONITOR
                adicionarLog(
                    request.method,
                    request.url.toString(),
                    reqCorpo,
                    "ERRO DE CONEX\u00c3O: ${e.message}",
                    0 // Código 0 indica erro de rede
                )
                // The error is rethrown after logging so the caller still sees the failure. The
                // log records status 0 for it.
                throw e
            }
        }
    }
}
