/*
 * HOST CODE, not a test: the app's start on this machine. Runs MainActivity under Robolectric (the
 * Android host here) with the game server stand-in (ServidorJogo) on 127.0.0.1, the app's server
 * settings pointed at it and a GPS fix near the seeded missions (all through ApoioTestes), logs in
 * as the seeded pilot as a player would, and prints the texts each screen shows. Surefire runs it
 * only when named (its normal run takes *Test classes):
 *   mvn -B test -Dtest=Inicio -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubs.servidor

import android.os.Looper
import com.norlarix.ecobotst0s.ApoioTestes
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Inicio {
    @get:Rule val app = ApoioTestes()

    private fun tela(nome: String, repousar: Boolean = true) {
        // Lets the screen's calls to the server answer before reading it.
        if (repousar) repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(25) }
        println("\n===== $nome =====\n" + app.textos().joinToString("\n"))
    }

    @Test
    fun iniciar() {
        println("Servidor (stand-in): ${app.servidor.urlBase}, piloto ${app.servidor.email}; GPS ${ApoioTestes.LAT}, ${ApoioTestes.LON}")
        app.abrir()
        app.esperarTexto("INICIALIZANDO SISTEMAS...")
        tela("SPLASH", repousar = false)
        app.esperarTexto("ENTRAR NO FUTURO")
        tela("LOGIN")
        app.entrar()
        tela("MAPA")
        for (aba in listOf("Missões", "Inventário", "Trilhas", "Perfil")) {
            app.irPara(aba)
            tela(aba.uppercase())
        }
    }
}
