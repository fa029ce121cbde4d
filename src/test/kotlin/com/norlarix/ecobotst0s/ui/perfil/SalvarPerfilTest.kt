/*
 * Calls salvarPerfil directly, with no screen, against a freshly started server and a session
 * logged in as the seeded pilot. The profile is then read back to check the stored values. Login
 * is retried with the new password to check that the password changed. The callback counts how
 * often a reload was asked for.
 */
package com.norlarix.ecobotst0s.ui.perfil

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.norlarix.ecobotst0s.data.GerenciadorSessao
import com.norlarix.ecobotst0s.data.network.ModuloRede
import com.norlarix.ecobotst0s.data.network.RequisicaoLogin
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.servidor.ServidorJogo

@RunWith(RobolectricTestRunner::class)
class SalvarPerfilTest {
    private val servidor = ServidorJogo().iniciar()

    @After
    fun parar() = servidor.parar()

    @Test
    fun raioNaoNumericoVira3000ESenhaNovaEVolumesValem() = runBlocking {
        ModuloRede.URL_BASE = servidor.urlBase
        val sessao = GerenciadorSessao(ApplicationProvider.getApplicationContext())
        val api = ModuloRede.criarServicoApi(sessao)
        val login = api.login(RequisicaoLogin(servidor.email, servidor.senha)).body()!!
        sessao.salvarSessao(login.token, login.pilotoId, servidor.email)
        var recargas = 0

        // The radius is given as the text "longe", which is not a number. Volumes of 40 and 55.7
        // are passed, and the lambda counts reload requests, which must happen exactly once.
        salvarPerfil(api, { recargas++ }, mutableStateOf("CORUJA"), mutableStateOf("longe"), mutableStateOf("nova123"), mutableFloatStateOf(40f), mutableFloatStateOf(55.7f))
        assertEquals(1, recargas)
        val perfil = api.obterPerfil().body()?.dados
        assertEquals(3000, perfil?.raioDeVisaoMetros)
        // A volume of 55.7 is stored as 55, so the fraction is dropped rather than rounded.
        assertEquals(40 to 55, perfil?.volumeSfx to perfil?.volumeBgm)
        // Logging in with the new password succeeds with HTTP 200.
        assertEquals(200, api.login(RequisicaoLogin(servidor.email, "nova123")).code())
    }
}
