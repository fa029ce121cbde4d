/*
 * Tests of the run HUD. Each test starts a run mission from its map pin, then feeds GPS readings
 * through correr and waits for the HUD texts. The tests check the distance shown, the next
 * target's name, completion at the last point, a point reached at zero speed, and a mock position
 * ending the run. The last case is checked by the HUD leaving the screen and by no completarMissao
 * request in MonitorDeRede's log.
 */
package com.norlarix.ecobotst0s.ui.hud

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.norlarix.ecobotst0s.ApoioTestes
import com.norlarix.ecobotst0s.data.network.MonitorDeRede
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TelaHudCorridaTest {
    @get:Rule val app = ApoioTestes()

    /** Taps the mission's pin on Home's map, opens its sheet and starts it. */
    private fun iniciar(titulo: String) {
        app.abrir(logado = true)
        app.tocarPino(titulo)
        app.compose.onNodeWithText("INICIAR MISSÃO").performClick()
        app.esperarTexto("PRÓXIMO ALVO:")
    }

    /** A GPS reading at 10 km/h (or [velocidade] m/s), two seconds on (the run takes at most one a second). */
    private fun correr(lat: Double, lon: Double, simulada: Boolean = false, velocidade: Float = 2.8f) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        app.posicionar(lat, lon, velocidade = velocidade, simulada = simulada)
        // Running the main looper until it is idle delivers the reading and the work it posts, so
        // the HUD texts are current when esperarTexto looks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun corridaSegueOsPontosEConcluiNoUltimo() {
        iniciar("Corrida da Alameda")
        app.esperarTexto("LARGADA")
        correr(ApoioTestes.LAT, ApoioTestes.LON)
        app.esperarTexto("149m")
        correr(-23.5878, -46.659)
        app.esperarTexto("CURVA DO LAGO")
        correr(-23.5884, -46.65925)
        app.esperarTexto("71m")
        correr(-23.589, -46.6595)
        app.esperarTexto("CHEGADA")
        correr(-23.59, -46.6585)
        app.esperarTexto("MISSÃO CONCLUÍDA")
        app.esperarTexto("CORRIDA DA ALAMEDA CONCLUÍDA: +50 XP")
    }

    @Test
    fun paradoNoPontoAindaOAlcanca() {
        iniciar("Corrida da Alameda")
        // At zero speed the reading still counts as reaching the first point, and the HUD moves on
        // to CURVA DO LAGO.
        correr(-23.5878, -46.659, velocidade = 0f)
        app.esperarTexto("CURVA DO LAGO")
    }

    @Test
    fun posicaoSimuladaEncerraACorridaSemConcluir() {
        iniciar("Patrulha P2P")
        // The reading is flagged as simulated.
        correr(-23.5855, -46.6575, simulada = true)
        // "Mapa" is a label of the bottom menu, which is back once the HUD has closed.
        app.esperarTexto("Mapa")
        assertTrue(app.compose.onAllNodes(hasText("PRÓXIMO ALVO:")).fetchSemanticsNodes().isEmpty())
        assertTrue(MonitorDeRede.logs.none { "completarMissao" in it.url })
    }
}
