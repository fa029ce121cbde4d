/*
 * Each composable takes one Rota plus shared state holders, feeds their current values to a
 * screen, and turns that screen's callbacks into navigation or background work. Navigation is done
 * by editing the SnapshotStateList backStack. add pushes a route, clear followed by add resets the
 * stack, and removing the last element pops one. Login, logout, profile refresh, photo upload and
 * QR scanning are started with escopo.launch, so the callbacks return at once. Mission screens
 * finish through the concluirMissao callback, which receives the mission id, a type string and the
 * coordinates.
 */
package com.norlarix.ecobotst0s

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.norlarix.ecobotst0s.data.GerenciadorSessao
import com.norlarix.ecobotst0s.data.network.ConfiguracoesPiloto
import com.norlarix.ecobotst0s.data.network.Missao
import com.norlarix.ecobotst0s.data.network.ProgressoCaminho
import com.norlarix.ecobotst0s.data.network.RespostaAcao
import com.norlarix.ecobotst0s.data.network.ServicoApi
import com.norlarix.ecobotst0s.data.network.TipoMissao
import com.norlarix.ecobotst0s.navigation.Rota
import com.norlarix.ecobotst0s.ui.home.TelaPrincipal

import com.norlarix.ecobotst0s.ui.login.TelaLogin
import com.norlarix.ecobotst0s.ui.missoes.TelaMissaoNPC
import com.norlarix.ecobotst0s.ui.missoes.TelaMissaoSlide
import com.norlarix.ecobotst0s.ui.scanner.TelaScanner
import com.norlarix.ecobotst0s.ui.missoes.TelaListaMissoes

import com.norlarix.ecobotst0s.ui.perfil.TelaPerfil

import com.norlarix.ecobotst0s.ui.splash.TelaSplash
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Clearing before adding leaves only the destination on the stack, so Home or Login becomes the
 * root and the splash cannot be returned to. Index 0 is the Mapa entry in NavigationMenu, which
 * opens Home. On the Login path the selected index is left unchanged.
 */
@Composable
fun conteudoSplash(
    rotaSplash: Rota.Splash,
    gerenciadorSessao: GerenciadorSessao,
    backStack: SnapshotStateList<Rota>,
    latitude: MutableDoubleState,
    longitude: MutableDoubleState,
    itemMenuSelecionado: MutableIntState
) {
    // Latitude and longitude from the splash are stored before navigating, so the first Home frame
    // already reads them.
    TelaSplash(
        gerenciadorSessao = gerenciadorSessao,
        aoFinalizar = { logado, lat, lon ->
            latitude.doubleValue = lat
            longitude.doubleValue = lon

            val dest = if (logado) Rota.Home else Rota.Login
            backStack.clear()
            backStack.add(dest)
            if (logado) itemMenuSelecionado.intValue = 0
        }
    )
}

/**
 * ultimoUsuario.value is read during composition, so a later change to that state recomposes the
 * login screen with the new saved email. The value may be null.
 */
@Composable
fun conteudoLogin(rotaLogin: Rota.Login, ultimoUsuario: State<String?>, escopo: CoroutineScope, servicoApi: ServicoApi, gerenciadorSessao: GerenciadorSessao, hostSnackbar: SnackbarHostState
) {
    TelaLogin(
        emailSalvo = ultimoUsuario.value,
        aoLogar = { u: String, s: String ->
            escopo.launch {
                // Login runs in a coroutine on escopo, so the lambda returns at once and the work
                // lasts only as long as that scope.
                efetuarLogin(
                    servicoApi,
                    u,
                    s,
                    gerenciadorSessao,
                    hostSnackbar
                )
            }
        }
    )
}

/**
 * Each state's value is read here during composition, so a new position, mission list, profile or
 * permission flag recomposes the map. The vision radius falls back to 3000 when there is no
 * profile or its raioDeVisaoMetros is null. For example, a null perfilPiloto gives 3000 and a
 * profile with 1200 gives 1200. A profile parsed without that field carries the class default of
 * 500 instead.
 */
@Composable
fun conteudoHome(rotaHome: Rota.Home, latitude: MutableDoubleState, longitude: MutableDoubleState, missoesFiltradas: MutableState<List<Missao>>, perfilPiloto: MutableState<ConfiguracoesPiloto?>, permissoesGps: MutableState<Boolean>, servicoApi: ServicoApi, backStack: SnapshotStateList<Rota>) {
    TelaPrincipal(
        latitude = latitude.doubleValue,
        longitude = longitude.doubleValue,
        missoesNaRegiao = missoesFiltradas.value,
        raioVisao = perfilPiloto.value?.raioDeVisaoMetros ?: 3000,
        gpsAtivo = permissoesGps.value,
        pilotoLogado = perfilPiloto.value,
        servicoApi = servicoApi,
        aoClicarMissao = { missao: com.norlarix.ecobotst0s.data.network.Missao ->
            when (missao.tipo) {
                // Only NPC and SLIDE routes carry the mission image URL; the other routes take
                // just the id.
                TipoMissao.NPC -> backStack.add(
                    Rota.MissaoNpc(
                        missao.id, missao.imagemUrl
                    )
                )

                TipoMissao.SLIDE -> backStack.add(
                    Rota.MissaoSlide(
                        missao.id, missao.imagemUrl
                    )
                )

                // These types carry only the id. FOTO opens the Camera route and SCAN opens the
                // Scanner route, so the route names differ from the type names.
                TipoMissao.BATALHA -> backStack.add(Rota.Batalha(missao.id))
                TipoMissao.FOTO -> backStack.add(Rota.Camera(missao.id))
                TipoMissao.SCAN -> backStack.add(Rota.Scanner(missao.id))
                TipoMissao.CORRIDA -> backStack.add(Rota.Corrida(missao.id))
                // P2P missions open the same Corrida route as CORRIDA, keyed only by the mission
                // id.
                TipoMissao.P2P -> backStack.add(Rota.Corrida(missao.id))
                TipoMissao.VAULT -> backStack.add(Rota.Vault(missao.id))
            }
        }
    )
}

/**
 * Mission types map to routes exactly as in conteudoHome, so a new TipoMissao value or a changed
 * route has to be handled in both places. Unlike the map, this screen gets no vision radius.
 */
@Composable
fun conteudoListaMissoes(rotaListaMissoes: Rota.ListaMissoes, missoesFiltradas: MutableState<List<Missao>>, latitude: MutableDoubleState, longitude: MutableDoubleState, perfilPiloto: MutableState<ConfiguracoesPiloto?>, permissoesGps: MutableState<Boolean>, servicoApi: ServicoApi, backStack: SnapshotStateList<Rota>) {
    TelaListaMissoes(
        missoesNaRegiao = missoesFiltradas.value,
        latitude = latitude.doubleValue,
        longitude = longitude.doubleValue,
        pilotoLogado = perfilPiloto.value,
        gpsAtivo = permissoesGps.value,
        servicoApi = servicoApi,
        aoClicarMissao = { missao ->
            when (missao.tipo) {
                TipoMissao.NPC -> backStack.add(
                    Rota.MissaoNpc(
                        missao.id,
                        missao.imagemUrl
                    )
                )

                TipoMissao.SLIDE -> backStack.add(
                    Rota.MissaoSlide(
                        missao.id,
                        missao.imagemUrl
                    )
                )

                TipoMissao.BATALHA -> backStack.add(Rota.Batalha(missao.id))
                TipoMissao.FOTO -> backStack.add(Rota.Camera(missao.id))
                TipoMissao.SCAN -> backStack.add(Rota.Scanner(missao.id))
                TipoMissao.CORRIDA -> backStack.add(Rota.Corrida(missao.id))
                TipoMissao.P2P -> backStack.add(Rota.Corrida(missao.id))
                TipoMissao.VAULT -> backStack.add(Rota.Vault(missao.id))
            }
        }
    )
}

/**
 * atualizarPerfilAposMissao receives the perfilPiloto state itself rather than its value, so
 * anything it stores there reaches dados on the next recomposition. Each tap on either action
 * starts a separate coroutine.
 */
@Composable
fun conteudoPerfil(rotaPerfil: Rota.Perfil, perfilPiloto: MutableState<ConfiguracoesPiloto?>, servicoApi: ServicoApi, escopo: CoroutineScope, gerenciadorSessao: GerenciadorSessao) {
    TelaPerfil(
        dados = perfilPiloto.value,
        servicoApi = servicoApi,
        aoSair = {
            escopo.launch {
                // Logout and profile saving both run on escopo, so neither blocks the click
                // handler.
                encerrarSessao(
                    gerenciadorSessao
                )
            }
        },
        aoAtualizar = {
            escopo.launch {
                atualizarPerfilAposMissao(
                    servicoApi,
                    perfilPiloto
                )

            }
        }
    )
}

// Delegate accessors for the caminhos state.
fun lerCaminhos(caminhos: MutableState<List<ProgressoCaminho>>): List<ProgressoCaminho> {
    return caminhos.value
}

/**
 * The whole list is replaced, not edited in place, so readers of caminhos see a new value.
 */
fun atualizarCaminhos(caminhos: MutableState<List<ProgressoCaminho>>, list: List<ProgressoCaminho>) {
    caminhos.value = list
}

/**
 * Latitude and longitude are read when the finish callback runs, not when the screen is composed,
 * so the position at completion is the one sent. The type string "NPC" and the two null arguments
 * are fixed here, while rota supplies the id and the background image.
 */
@Composable
fun conteudoMissaoNpc(servicoApi: ServicoApi, concluirMissao: (String, String, String?, Double, Double, String?) -> Unit, latitude: MutableDoubleState, longitude: MutableDoubleState, rota: Rota.MissaoNpc) {
    TelaMissaoNPC(rota.idMissao, rota.imagemFundo, servicoApi) {
        concluirMissao(rota.idMissao, "NPC", null, latitude.doubleValue, longitude.doubleValue, null)
    }
}

/**
 * Works like conteudoMissaoNpc, using the type string "SLIDE" and the slide route's id and image.
 */
@Composable
fun conteudoMissaoSlide(servicoApi: ServicoApi, concluirMissao: (String, String, String?, Double, Double, String?) -> Unit, latitude: MutableDoubleState, longitude: MutableDoubleState, rota: Rota.MissaoSlide) {
    TelaMissaoSlide(rota.idMissao, rota.imagemFundo, servicoApi) {
        concluirMissao(rota.idMissao, "SLIDE", null, latitude.doubleValue, longitude.doubleValue, null)
    }
}

// The photo goes to the mission's mural, then the mission is completed.
fun enviarFotoCapturada(escopo: CoroutineScope, servicoApi: ServicoApi, rota: Rota.Camera, concluirMissao: (String, String, String?, Double, Double, String?) -> Unit, enviandoRelatorio: MutableState<Boolean>, imagem: String, lat: Double, lon: Double) {
    // Unlike the NPC and SLIDE paths, the coordinates arrive as plain values fixed by the caller.
    // The report flag and concluirMissao are passed on to enviarRelatorioMural. This function
    // returns before the upload ends.
    escopo.launch { enviarRelatorioMural(servicoApi, rota, imagem, lat, lon, concluirMissao, enviandoRelatorio) }
}

@Composable
fun conteudoScanner(escopo: CoroutineScope, servicoApi: ServicoApi, enviandoRelatorio: MutableState<Boolean>, erroScanner: MutableState<String?>, backStack: SnapshotStateList<Rota>, latitude: MutableDoubleState, longitude: MutableDoubleState, dadosSucessoMissao: MutableState<RespostaAcao?>, rota: Rota.Scanner) {
    // The loading flag and error text come from the same states handed to scanQrCode, so whatever
    // it writes into enviandoRelatorio or erroScanner appears on the scanner at recomposition.
    // Each identified code launches its own coroutine.
    TelaScanner(
        estaCarregando = enviandoRelatorio.value,
        mensagemErro = erroScanner.value,
        onCodigoIdentificado = { codigo ->
            escopo.launch { scanQrCode(rota, codigo, servicoApi, backStack, enviandoRelatorio, latitude, longitude, dadosSucessoMissao, erroScanner) }
        },
        onVoltarAoMenu = {
            // The error is cleared, and the root route is never removed.
            erroScanner.value = null
            if (backStack.size > 1) backStack.removeAt(backStack.size - 1)
        }
    )
}
