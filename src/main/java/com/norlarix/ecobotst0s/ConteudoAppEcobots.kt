/*
 * Shows the app's screens by drawing the top route of the shared back stack through a NavDisplay,
 * with each Rota type mapped to its screen composable. Every screen gets only the shared state
 * holders, API service, coroutine scope or callbacks it needs, all owned by the caller. Screens
 * move between each other by changing backStack, and back presses pop it. Two dialogs are drawn
 * above the navigation: a blocking one while enviandoRelatorio is true, and a mission-complete one
 * whenever dadosSucessoMissao holds a response.
 */
package com.norlarix.ecobotst0s

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material.icons.rounded.MilitaryTech
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import androidx.navigation3.ui.NavDisplay
import com.norlarix.ecobotst0s.data.GerenciadorSessao
import com.norlarix.ecobotst0s.data.network.ConfiguracoesPiloto
import com.norlarix.ecobotst0s.data.network.Missao
import com.norlarix.ecobotst0s.data.network.ProgressoCaminho
import com.norlarix.ecobotst0s.data.network.RespostaAcao
import com.norlarix.ecobotst0s.data.network.RespostaInventario
import com.norlarix.ecobotst0s.data.network.ServicoApi
import com.norlarix.ecobotst0s.navigation.Rota
import com.norlarix.ecobotst0s.ui.camera.TelaCamera

import com.norlarix.ecobotst0s.ui.combate.TelaArenaCombate
import com.norlarix.ecobotst0s.ui.combate.viewmodel.FabricaViewModelCombate
import com.norlarix.ecobotst0s.ui.combate.viewmodel.ViewModelCombate
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator

import com.norlarix.ecobotst0s.ui.inventario.TelaInventario

import com.norlarix.ecobotst0s.ui.progresso.TelaProgresso
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import kotlinx.coroutines.CoroutineScope

/**
 * All state is hoisted into the parameters, so a value one screen writes, such as missoesFiltradas
 * or perfilPiloto, is the same instance other screens and the dialogs below read, and it survives
 * switching routes.
 */
@Composable
fun conteudoAppEcobots(backStack: SnapshotStateList<Rota>, gerenciadorSessao: GerenciadorSessao, latitude: MutableDoubleState, longitude: MutableDoubleState, itemMenuSelecionado: MutableIntState, escopo: CoroutineScope, servicoApi: ServicoApi, ultimoUsuario: State<String?>, hostSnackbar: SnackbarHostState, missoesFiltradas: MutableState<List<Missao>>, perfilPiloto: MutableState<ConfiguracoesPiloto?>, permissoesGps: MutableState<Boolean>, concluirMissao: (String, String, String?, Double, Double, String?) -> Unit, enviandoRelatorio: MutableState<Boolean>, erroScanner: MutableState<String?>, dadosSucessoMissao: MutableState<RespostaAcao?>, innerPadding: PaddingValues) {
    // The Box stacks DebugOverlay and the dialogs over NavDisplay, in the order they are declared.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The scaffold's innerPadding goes only to NavDisplay, so the overlay layers are not inset
        // by it.
        val displayModifier = Modifier.padding(innerPadding)
        // Pops the top route but never the last one. A stack of three entries becomes two, and a
        // stack of one is left unchanged, so NavDisplay always has a route to show.
        val backPressHandler = { if (backStack.size > 1) backStack.removeAt(backStack.lastIndex) }

        NavDisplay(
            backStack = backStack,
            modifier = displayModifier,
            onBack = backPressHandler,
            // Each entry keeps its own saved state and ViewModels, cleared when it leaves the back
            // stack, so a new battle starts with a new ViewModelCombate.
            entryDecorators = listOf(rememberSaveableStateHolderNavEntryDecorator(), rememberViewModelStoreNavEntryDecorator()),
            entryProvider =
                entryProvider(EntryProviderFallback) {
                    // ROTA SPLASH
                    entry<Rota.Splash>(ChaveRotaSplash) {
                        // Splash gets backStack, the location holders and the menu index, so it
                        // can change all of them before the first real screen appears.
                        conteudoSplash(it, gerenciadorSessao, backStack, latitude, longitude, itemMenuSelecionado)
                    }

                    // ROTA LOGIN
                    entry<Rota.Login>(ChaveRotaLogin) {
                        // ultimoUsuario arrives as a read-only State, so login can read the last
                        // user but cannot write it.
                        conteudoLogin(it, ultimoUsuario, escopo, servicoApi, gerenciadorSessao, hostSnackbar)
                    }
                    
                    // ROTA HOME
                    entry<Rota.Home>(ChaveRotaHome) { 
                        // Home and the mission list share missoesFiltradas, perfilPiloto and
                        // permissoesGps, so a list written on one screen is what the other shows.
                        conteudoHome(it, latitude, longitude, missoesFiltradas, perfilPiloto, permissoesGps, servicoApi, backStack)
                    }

                    // ROTA LISTA DE MISSÕES
                    entry<Rota.ListaMissoes>(ChaveRotaListaMissoes) {
                        conteudoListaMissoes(it, missoesFiltradas, latitude, longitude, perfilPiloto, permissoesGps, servicoApi, backStack)
                    }
                    
                    // ROTA PERFIL
                    entry<Rota.Perfil>(ChaveRotaPerfil) { 
                        conteudoPerfil(it, perfilPiloto, servicoApi, escopo, gerenciadorSessao)
                    }
                    
                    // ROTA DE PROGRESSO
                    entry<Rota.Progresso>(ChaveRotaProgresso) {
                        // caminhos uses plain remember, not rememberSaveable, so it starts as an
                        // empty list each time this entry is composed anew.
                        val caminhos = remember { mutableStateOf<List<ProgressoCaminho>>(emptyList()) }
                        
                        // With Unit as the key, the load runs once per entry composition and not
                        // on recompositions, and it is cancelled if the entry leaves.
                        LaunchedEffect(Unit) {
                            carregarTodosCaminhos(servicoApi, caminhos)
                        }

                        // TelaProgresso first sees what lerCaminhos reads from the empty list,
                        // then recomposes when caminhos is replaced.
                        TelaProgresso(lerCaminhos(caminhos))
                    }
                    
                    // ROTAS DE MISSÕES (NPC e Slide)
                    entry<Rota.MissaoNpc>(ChaveRotaMissaoNpc) { rota -> 
                        conteudoMissaoNpc(servicoApi, concluirMissao, latitude, longitude, rota)
                    }
                    // The slide route takes the same arguments as the NPC route and differs only
                    // in the composable it calls.
                    entry<Rota.MissaoSlide>(ChaveRotaMissaoSlide) { rota -> conteudoMissaoSlide(servicoApi, concluirMissao, latitude, longitude, rota) }
                    
                    // ROTA CÂMERA
                    entry<Rota.Camera>(ChaveRotaCamera) { rota ->
                        TelaCamera(
                            { imagem, lat, lon ->
                                enviarFotoCapturada(escopo, servicoApi, rota, concluirMissao, enviandoRelatorio, imagem, lat, lon)
                            },
                            { backStack.removeLastOrNull() }
                        )
                    }
                    
                    // ROTA SCANNER QR CODE
                    entry<Rota.Scanner>(ChaveRotaScanner) {
                        // Scanner gets dadosSucessoMissao, the same state that opens the
                        // completion dialog below, and enviandoRelatorio, which drives the
                        // blocking dialog.
                        conteudoScanner(escopo, servicoApi, enviandoRelatorio, erroScanner, backStack, latitude, longitude, dadosSucessoMissao, it)
                    }

                    // ROTA DE MISSÃO DE CORRIDA
                    entry<Rota.Corrida>(ChaveRotaCorrida) { rota ->
                        conteudoCorrida(concluirMissao, missoesFiltradas, latitude, longitude, backStack, rota)
                    }

                    // ROTA DE BATALHA
                    entry<Rota.Batalha>(ChaveRotaBatalha) { rota ->
                        val viewModel: ViewModelCombate = viewModel(factory = FabricaViewModelCombate(servicoApi))
                        
                        // The ViewModelCombate is scoped to this entry, so recompositions reuse
                        // it. It is built with servicoApi through the factory. The finish callback
                        // passes the route and the current location holders to concluirBatalha.
                        TelaArenaCombate(
                            rota.idMissao,
                            viewModel,
                            { concluirBatalha(concluirMissao, rota, latitude, longitude) }
                        )
                    }

                    // ROTA INVENTÁRIO
                    entry<Rota.Inventario>(ChaveRotaInventario) {
                        // Stays null until a load assigns it, so TelaInventario is first composed
                        // with no inventory.
                        val inventarioAtual = remember { mutableStateOf<RespostaInventario?>(null) }
                        // This one lambda does the first load and is also passed to
                        // executarAcaoItem, which lets that call reload the inventory after an
                        // item action.
                        val carregarInventario = { escopo.carregarInventarioAsync(servicoApi, inventarioAtual) }
                        // Loads once per entry composition, not on every recomposition.
                        LaunchedEffect(Unit) { carregarInventario() }
                        
                        // perfilPiloto.value is read here, so the inventory screen recomposes when
                        // the profile changes.
                        TelaInventario(
                            inventarioAtual.value,
                            perfilPiloto.value,
                            { idItem, tipoAlvo ->
                                escopo.executarAcaoItem(servicoApi, carregarInventario, idItem, tipoAlvo)
                            }
                        )
                    }

                    // ROTA VAULT
                    entry<Rota.Vault>(ChaveRotaVault) {
                        // Vault receives hostSnackbar and concluirMissao along with the location
                        // and back stack.
                        conteudoVault(servicoApi, escopo, concluirMissao, hostSnackbar, backStack, latitude, longitude, it)
                    }
                })

        // CAMADAS FLUTUANTES
        DebugOverlay()
        // While the flag is true, an empty modal dialog covers the screens and absorbs touches.
        // Its dismiss handler does nothing, so back presses and outside taps cannot close it. It
        // disappears only when enviandoRelatorio is set back to false.
        if (enviandoRelatorio.value) { Dialog(onDismissRequest = { }) { Text("") } }
        
        // DIÁLOGO DE MISSÃO CONCLUÍDA
        dadosSucessoMissao.value?.let { relatorioSucesso ->
            Dialog(onDismissRequest = { dadosSucessoMissao.value = null }) {
                Surface(modifier = Modifier.fillMaxWidth().padding(16.dp), shape = RoundedCornerShape(16.dp), color = Color(0xFF0D0D0D), border = BorderStroke(2.dp, cianoNeon)) {
                    Column(Modifier.padding(20.dp), Arrangement.Top, Alignment.CenterHorizontally) {
                        Icon(Icons.Rounded.EmojiEvents, null, Modifier.size(48.dp), tint = cianoNeon)
                        Spacer(Modifier.height(16.dp))
                        Text("MISSÃO CONCLUÍDA", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Black)
                        // The text comes from obterTextoExibicao on the response.
                        Text(relatorioSucesso.obterTextoExibicao(), color = Color.Gray, fontSize = 12.sp, textAlign = TextAlign.Center, modifier = Modifier.padding(vertical = 8.dp))
                        
                        // Joins both nullable reward lists and treats null as empty. For example,
                        // recompensas null and recompensasMissao with two rewards gives two rows.
                        // If both are null the result is empty.
                        val colecoesRecompensas = (relatorioSucesso.recompensas ?: emptyList()) + (relatorioSucesso.recompensasMissao ?: emptyList())
                        // The whole rewards section, divider and heading included, is left out
                        // when there is nothing to list.
                        if (colecoesRecompensas.isNotEmpty()) {
                            Divider(modifier = Modifier.padding(vertical = 12.dp), color = Color.White.copy(alpha = 0.1f))
                            Text("RECOMPENSAS RECEBIDAS:", color = cianoNeon, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                            Spacer(Modifier.height(8.dp))
                            // Capping the height at 200dp makes a long reward list scroll inside
                            // the dialog instead of pushing the OK button out of view.
                            LazyColumn(modifier = Modifier.heightIn(max = 200.dp)) {
                                // No key is given, so rows are identified by their position in the
                                // list.
                                items(colecoesRecompensas, contentType = SemTipoConteudo) { recompensa -> 
                                    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                                        Icon(Icons.Rounded.MilitaryTech, null, Modifier.size(20.dp), tint = Color.Yellow)
                                        Spacer(Modifier.width(12.dp))
                                        // The reward's name, else the fixed text.
                                        val tituloItem = recompensa.nome ?: "Item do Inventário"
                                        // weight(1f) gives the name all the width left after the
                                        // icon and spacer, so long names wrap within the row.
                                        Text(tituloItem, color = Color.White, fontSize = 12.sp, modifier = Modifier.weight(1f))
                                    }
                                }
                            }
                        }
                        Spacer(Modifier.height(20.dp))
                        // OK and the dialog's dismiss both clear dadosSucessoMissao to null, which
                        // removes the dialog on the next recomposition. Either way, the same
                        // response is not shown again.
                        Button(onClick = { dadosSucessoMissao.value = null }, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(8.dp), colors = ButtonDefaults.buttonColors(containerColor = cianoNeon)) { Text("OK") }
                    }
                }
            }
        }
    }
}
