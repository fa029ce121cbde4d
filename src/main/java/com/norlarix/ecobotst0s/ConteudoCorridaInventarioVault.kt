/*
 * Builds the screens for a run, a vault and inventory actions, and reports battles. It connects
 * Compose state and a caller-supplied coroutine scope to ServicoApi and to a shared
 * mission-completion callback. Each finished mission goes through concluirMissao with a type tag
 * ("CORRIDA" or "BATALHA"), null in the third and sixth slots, and the latitude and longitude read
 * at that moment. The vault screen holds its own remembered state and is filled by a one-time
 * entry call per mission id. Vault moves and item actions each run in a new coroutine on the given
 * scope.
 */
package com.norlarix.ecobotst0s

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.norlarix.ecobotst0s.data.network.Missao
import com.norlarix.ecobotst0s.data.network.RespostaInventario
import com.norlarix.ecobotst0s.data.network.RespostaVault
import com.norlarix.ecobotst0s.data.network.ServicoApi
import com.norlarix.ecobotst0s.navigation.Rota
import com.norlarix.ecobotst0s.ui.hud.TelaHudCorrida
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import com.norlarix.ecobotst0s.ui.vault.TelaVault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The run of rota's mission, looked up in the missions in range; a spinner until they hold it.
 * The last point completes it; giving up or a mock position leaves the route with it still open.
 */
@Composable
fun conteudoCorrida(
    concluirMissao: (String, String, String?, Double, Double, String?) -> Unit,
    missoesFiltradas: MutableState<List<Missao>>,
    latitude: MutableDoubleState,
    longitude: MutableDoubleState,
    backStack: SnapshotStateList<Rota>,
    rota: Rota.Corrida
) {
    // Reading missoesFiltradas.value here makes the screen recompose when the list changes. As
    // soon as a mission with a matching id appears, the spinner is replaced by the HUD.
    missoesFiltradas.value.firstOrNull { it.id == rota.idMissao }?.let { missao ->
        TelaHudCorrida(
            missao = missao,
            aoFinalizar = { concluirMissao(rota.idMissao, "CORRIDA", null, latitude.doubleValue, longitude.doubleValue, null) },
            aoDesistir = { backStack.removeLastOrNull() },
            aoDetectarFraude = { backStack.removeLastOrNull() }
        )
    } ?: Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = cianoNeon)
    }
}

/**
 * Reports a battle the same way a run is finished, only with the tag "BATALHA".
 */
fun concluirBatalha(
    concluirMissao: (String, String, String?, Double, Double, String?) -> Unit,
    rota: Rota.Batalha,
    latitude: MutableDoubleState,
    longitude: MutableDoubleState
) {
    // doubleValue is read at call time, so the reported position is the one current when the
    // battle is concluded.
    concluirMissao(rota.idMissao, "BATALHA", null, latitude.doubleValue, longitude.doubleValue, null)
}

// region ---- Estados Privados Auxiliares do Inventory ----

private fun lerInventario(dadosInventario: MutableState<RespostaInventario?>): RespostaInventario? {
    return dadosInventario.value
}

/**
 * Writing .value notifies every composable that read this state, so they recompose.
 */
private fun atualizarInventario(dadosInventario: MutableState<RespostaInventario?>, inventario: RespostaInventario?) {
    dadosInventario.value = inventario
}

// endregion

// region ---- Lançadores de Coroutine do Inventory ----

fun CoroutineScope.carregarInventarioAsync(
    servicoApi: ServicoApi,
    dadosInventario: MutableState<RespostaInventario?>
) = launch {
    // Calls the atualizarInventario overload that takes the service, not the setter above. The
    // returned Job matches the () -> Job type that executarAcaoItem expects as carregarInventario.
    atualizarInventario(servicoApi, dadosInventario)
}

/**
 * Returns nothing, so callers cannot await the action. carregarInventario is passed down so the
 * inventory can be reloaded after an equip or discard.
 */
fun CoroutineScope.executarAcaoItem(
    servicoApi: ServicoApi,
    carregarInventario: () -> Job,
    idItem: String,
    acao: String
) {
    launch {
        equiparOuDescartar(acao, servicoApi, idItem, carregarInventario)
    }
}

// endregion

// region ---- Composable Auxiliar do Vault ----

@Composable
fun conteudoVault(
    servicoApi: ServicoApi,
    escopo: CoroutineScope,
    concluirMissao: (String, String, String?, Double, Double, String?) -> Unit,
    hostSnackbar: SnackbarHostState,
    backStack: SnapshotStateList<Rota>,
    latitude: MutableDoubleState,
    longitude: MutableDoubleState,
    rota: Rota.Vault
) {
    // These states are remembered without keys, so a new rota.idMissao keeps the earlier values.
    // carregando starts true, so the spinner shows before any data arrives.
    val dadosVault = remember { mutableStateOf<RespostaVault?>(null) }
    val mensagemVault = remember { mutableStateOf<String?>(null) }
    val carregando = remember { mutableStateOf(true) }

    // Keyed on idMissao, the entry call runs once per mission id. It is not repeated on
    // recomposition, and a change of id cancels and restarts it.
    LaunchedEffect(rota.idMissao) {
        entrarNoVault(servicoApi, rota, hostSnackbar, backStack, dadosVault, carregando)
    }

    // The early return skips TelaVault entirely while loading is still in progress.
    if (lerCarregando(carregando)) {
        Box(modifier = Modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = cianoNeon)
        }
        return
    }

    // If loading has finished but no vault data was set, nothing is drawn.
    val vault = lerVault(dadosVault) ?: return
    val msg = lerMensagemVault(mensagemVault)

    // Unlike the removeLastOrNull used by the run screen, aoVoltar uses removeAt(size - 1), so it
    // needs a non-empty back stack.
    TelaVault(
        dados = vault,
        mensagemEncontro = msg,
        aoMover = remember(escopo, servicoApi, concluirMissao, rota) {
            { comando: String ->
                escopo.executarComando(servicoApi, concluirMissao, rota, backStack, latitude, longitude, mensagemVault, comando)
            }
        },
        aoVoltar = remember { { backStack.removeAt(backStack.size - 1) } }
    )
}

private fun lerVault(dadosVault: MutableState<RespostaVault?>): RespostaVault? {
    return dadosVault.value
}

private fun atualizarVault(dadosVault: MutableState<RespostaVault?>, vault: RespostaVault?) {
    dadosVault.value = vault
}

private fun lerMensagemVault(mensagemVault: MutableState<String?>): String? {
    return mensagemVault.value
}

private fun atualizarMensagemVault(mensagemVault: MutableState<String?>, mensagem: String?) {
    mensagemVault.value = mensagem
}

private fun lerCarregando(carregando: MutableState<Boolean>): Boolean {
    return carregando.value
}

private fun atualizarCarregando(carregando: MutableState<Boolean>, valor: Boolean) {
    carregando.value = valor
}

/**
 * Each command starts its own coroutine, so commands sent in quick succession can run at the same
 * time and do not wait for one another.
 */
private fun CoroutineScope.executarComando(
    servicoApi: ServicoApi,
    concluirMissao: (String, String, String?, Double, Double, String?) -> Unit,
    rota: Rota.Vault,
    backStack: SnapshotStateList<Rota>,
    latitude: MutableDoubleState,
    longitude: MutableDoubleState,
    mensagemVault: MutableState<String?>,
    comando: String
) {
    launch {
        moverNoVault(servicoApi, comando, concluirMissao, rota, backStack, latitude, longitude, mensagemVault)
    }
}

// endregion

