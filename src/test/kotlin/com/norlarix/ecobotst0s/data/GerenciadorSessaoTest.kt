/*
 * Checks that GerenciadorSessao stores the token, pilot id and email. It also checks that
 * limparSessao clears the token and pilot id but keeps the last user's email, reading each value
 * as its flow's first emission.
 */
package com.norlarix.ecobotst0s.data

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GerenciadorSessaoTest {
    @Test
    fun guardaSessaoELimparMantemUltimoUsuario() = runBlocking {
        val sessao = GerenciadorSessao(ApplicationProvider.getApplicationContext())
        sessao.salvarSessao("token-1", "42", "piloto@eco.bots")
        assertEquals("token-1", sessao.fluxoToken.first())
        assertEquals("42", sessao.fluxoPilotoId.first())
        assertEquals("piloto@eco.bots", sessao.fluxoUltimoUsuario.first())

        sessao.limparSessao()
        assertNull(sessao.fluxoToken.first())
        assertNull(sessao.fluxoPilotoId.first())
        assertEquals("piloto@eco.bots", sessao.fluxoUltimoUsuario.first())
    }
}
