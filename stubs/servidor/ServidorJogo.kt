/*
 * STAND-IN for the game's server (the app's ServicoApi), for tests and the start: okhttp's
 * MockWebServer on 127.0.0.1 with a dispatcher that answers every endpoint the app calls, under the
 * same relative paths below /app/api/. State starts from semente-servidor.json (beside this file,
 * on the test class path) and lives in memory; the rules are in RegrasJogo.kt.
 *
 * API:
 *   val servidor = ServidorJogo().iniciar()    // an ephemeral port on 127.0.0.1
 *   ModuloRede.URL_BASE = servidor.urlBase      // "http://127.0.0.1:<port>/app/api/"
 *   ResolutorMidia.HOST_BASE = servidor.hostMidia  // "http://127.0.0.1:<port>/app/"
 *   servidor.email, servidor.senha, servidor.idPiloto  // the seeded pilot's log-in
 *   servidor.abrirSessao()                      // a valid token, as a log-in gives (for a stored session)
 *   servidor.parar()
 * ServidorJogo(sementeJson) starts from another seed of the same shape.
 *
 * Rules: log-in with the seeded email and password answers a new token and the pilot id, anything
 * else 401 with a message. Every other call without "Authorization: Bearer <a token it gave>" gets
 * 401. Media (posted photos, "uploads/...") are served under hostMidia without a token.
 */
package stubs.servidor

import com.norlarix.ecobotst0s.data.network.RequisicaoDescartar
import com.norlarix.ecobotst0s.data.network.RequisicaoEntrarVault
import com.norlarix.ecobotst0s.data.network.RequisicaoEquipar
import com.norlarix.ecobotst0s.data.network.RequisicaoLogin
import com.norlarix.ecobotst0s.data.network.RequisicaoMoverVault
import com.norlarix.ecobotst0s.data.network.RequisicaoScan
import com.norlarix.ecobotst0s.data.network.RespostaAcao
import com.norlarix.ecobotst0s.data.network.RespostaLogin
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.net.InetAddress
import java.util.UUID
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class ServidorJogo(sementeJson: String = lerSementePadrao()) {
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val semente = moshi.adapter(Semente::class.java).fromJson(sementeJson)!!
    private val regras = RegrasJogo(semente, ::paraJson)
    private val tokens = mutableSetOf<String>()
    private val servidor = MockWebServer()

    val email get() = semente.piloto.email
    val senha get() = semente.piloto.senha
    val idPiloto get() = semente.piloto.id
    val urlBase get() = servidor.url("/app/api/").toString()
    val hostMidia get() = servidor.url("/app/").toString()

    fun iniciar(): ServidorJogo {
        servidor.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = synchronized(regras) { responder(request) }
        }
        servidor.start(InetAddress.getByName("127.0.0.1"), 0)
        return this
    }

    fun parar() = servidor.shutdown()

    fun abrirSessao(): String = synchronized(regras) { "tk-${UUID.randomUUID()}".also { tokens += it } }

    @Suppress("UNCHECKED_CAST")
    private fun paraJson(valor: Any) = (moshi.adapter(valor.javaClass) as JsonAdapter<Any>).toJson(valor)

    private inline fun <reified T> corpo(req: RecordedRequest): T =
        moshi.adapter(T::class.java).fromJson(req.body.clone().readUtf8()) ?: throw IllegalArgumentException("corpo vazio")

    private fun responder(req: RecordedRequest): MockResponse {
        val url = req.requestUrl!!
        val caminho = url.encodedPath
        if (!caminho.startsWith("/app/api/")) {
            val bytes = regras.midia[caminho.removePrefix("/app/")] ?: return MockResponse().setResponseCode(404)
            return MockResponse().setHeader("Content-Type", "image/jpeg").setBody(Buffer().write(bytes))
        }
        val rota = caminho.removePrefix("/app/api/")
        val resposta = try {
            if (rota == "autenticacao/autenticarPiloto.php") {
                val login = corpo<RequisicaoLogin>(req)
                if (regras.confereLogin(login.usuario, login.senha)) {
                    Resposta(200, RespostaLogin(abrirSessao(), idPiloto, "BEM-VINDO, PILOTO"))
                } else Resposta(401, RespostaAcao(false, "CREDENCIAIS INVÁLIDAS"))
            } else if (req.getHeader("Authorization")?.removePrefix("Bearer ") !in tokens) {
                Resposta(401, RespostaAcao(false, "SESSÃO INVÁLIDA OU EXPIRADA"))
            } else {
                rotear(rota, req) { url.queryParameter(it) } ?: Resposta(404, RespostaAcao(false, "ROTA DESCONHECIDA: $rota"))
            }
        } catch (e: Exception) {
            Resposta(400, RespostaAcao(false, "REQUISIÇÃO INVÁLIDA: ${e.message}"))
        }
        return MockResponse().setResponseCode(resposta.codigo)
            .setHeader("Content-Type", "application/json; charset=utf-8")
            .setBody(paraJson(resposta.corpo))
    }

    private fun rotear(rota: String, req: RecordedRequest, q: (String) -> String?): Resposta? = when (rota) {
        "jogador/obterPerfil.php" -> regras.obterPerfil()
        "jogador/obterInventario.php" -> regras.obterInventario()
        "jogador/atualizarPerfil.php" -> regras.atualizarPerfil(corpo(req))
        "jogador/equiparItem.php" -> corpo<RequisicaoEquipar>(req).let { regras.equipar(it.idItem, it.acao) }
        "jogador/descartarItem.php" -> regras.descartar(corpo<RequisicaoDescartar>(req).idItem)
        "jogador/obterTodosCaminhos.php" -> regras.caminhos()
        "missoes/listar_disponiveis.php" -> regras.listarMissoes(q("lat")!!.toDouble(), q("lng")!!.toDouble())
        "missoes/obterDialogos.php" -> regras.obterDialogos(q("id"))
        "missoes/completarMissao.php" -> regras.completarMissao(corpo(req))
        "missoes/validarQrCode.php" -> regras.validarQrCode(corpo<RequisicaoScan>(req).codigoQr)
        "missoes/obterFotosDaMissao.php" -> regras.fotosMural(q("idDaMissao"), q("pagina")?.toIntOrNull() ?: 1)
        "missoes/salvarFotoNoMural.php" -> regras.enviarFoto(corpo(req))
        "batalha/iniciarBatalha.php" -> regras.iniciarBatalha(corpo(req))
        "batalha/executarTurno.php" -> regras.executarTurno(corpo(req))
        "batalha/finalizarBatalha.php" -> regras.finalizarBatalha()
        "vault/entrarVault.php" -> regras.entrarVault(corpo<RequisicaoEntrarVault>(req).idMapa)
        "vault/moverVault.php" -> regras.moverVault(corpo<RequisicaoMoverVault>(req).comando)
        else -> null
    }

    companion object {
        fun lerSementePadrao() =
            ServidorJogo::class.java.getResource("/semente-servidor.json")!!.readText()
    }
}
