/*
 * Tests the client from ModuloRede.criarServicoApi against a ServidorJogo. After a real login, the
 * stored token makes obterPerfil return 200 with the pilot's email. After an unknown token is
 * stored, the call gets a 401, and the session's token and pilot id end up cleared.
 */
package com.norlarix.ecobotst0s.data.network

import androidx.test.core.app.ApplicationProvider
import com.norlarix.ecobotst0s.data.GerenciadorSessao
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.servidor.ServidorJogo

@RunWith(RobolectricTestRunner::class)
class InterceptadorAutenticacaoTest {
    private val servidor = ServidorJogo().iniciar()
    private val sessao = GerenciadorSessao(ApplicationProvider.getApplicationContext())

    @After
    fun parar() = servidor.parar()

    @Test
    fun tokenGuardadoEAtendidoE401LimpaASessao() = runBlocking {
        // URL_BASE must be set before criarServicoApi so that the client targets this server.
        ModuloRede.URL_BASE = servidor.urlBase
        val api = ModuloRede.criarServicoApi(sessao)
        val login = api.login(RequisicaoLogin(servidor.email, servidor.senha)).body()!!
        sessao.salvarSessao(login.token, login.pilotoId, servidor.email)

        val perfil = api.obterPerfil()
        assertEquals(200, perfil.code())
        assertEquals(servidor.email, perfil.body()?.dados?.email)

        sessao.salvarSessao("token-vencido", login.pilotoId, servidor.email)
        assertEquals(401, api.obterPerfil().code())
        assertNull(sessao.fluxoToken.first())
        assertNull(sessao.fluxoPilotoId.first())
    }
}
