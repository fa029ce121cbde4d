package com.norlarix.ecobotst0s

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.ui.NavDisplay
import com.norlarix.ecobotst0s.data.network.Missao
import com.norlarix.ecobotst0s.data.network.ServicoApi
import com.norlarix.ecobotst0s.navigation.Rota
import com.norlarix.ecobotst0s.ui.hud.TelaHudCorrida
import com.norlarix.ecobotst0s.ui.missoes.TelaMissaoNPC
import com.norlarix.ecobotst0s.ui.missoes.TelaMissaoSlide
import com.norlarix.ecobotst0s.ui.scanner.TelaScanner
import com.norlarix.ecobotst0s.ui.theme.EcobotSt0sTheme
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import com.norlarix.ecobotst0s.ui.theme.pretoProfundo
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            EcobotSt0sTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = pretoProfundo
                ) {
                    AppEcobots()
                }
            }
        }
    }
}

@Composable
fun AppEcobots() {
    val context = LocalContext.current
    // remember keeps one client instance across recompositions instead of building a new one each
    // time.
    val servicoApi: ServicoApi = remember { RetrofitServicoRede() } // Cliente da nossa API

    // --- 1. CONTROLE DE AUTENTICAÇÃO (Login) ---
    val usuarioLogado = remember { mutableStateOf<String?>(null) }
    // The value is forced back to 1.0 on every recomposition after login, so position updates
    // always send 1.0.
    val nivelJogador = remember { mutableDoubleStateOf(1.0) } // Nível padrão 1

    // Se não houver usuário logado, mostra a tela de login
    if (usuarioLogado.value == null) {
        Box(modifier = Modifier.fillMaxSize().background(pretoProfundo)) {
            TelaLogin(
                servicoApi = servicoApi,
                onLoginSucesso = { idUsuario ->
                    usuarioLogado.value = idUsuario
                }
            )
        }
        // Nothing below this line runs until a login has set usuarioLogado, so the later non-null
        // assertion on usuarioLogado.value relies on this early return.
        return // Para a execução aqui até o usuário logar
    }

    val gerenciadorLocalizacao = remember { GerenciadorLocalizacao(context) }

    val escopo = rememberCoroutineScope()
    // This holds 0.0 until the first location callback. Missions completed before then report 0.0,
    // 0.0.
    var latitude by remember { mutableDoubleStateOf(0.0) }
    var longitude by remember { mutableDoubleStateOf(0.0) }

    // Estados compartilhados entre as telas de missão
    var missoesFiltradas by remember { mutableStateOf<List<Missao>>(emptyList()) }
    // This is shared by the camera and scanner flows, so both drive the same loading state.
    var enviandoRelatorio by remember { mutableStateOf(false) }
    var erroScanner by remember { mutableStateOf<String?>(null) }
    // This holds whatever the last success produced: the server message from the camera or the
    // scanned code.
    var dadosSucessoMissao by remember { mutableStateOf<Any?>(null) }

    // Nível atual do jogador
    nivelJogador.doubleValue = 1.0

    // Variável auxiliar para evitar spam de requisições
    val ultimaAtualizacao = remember { mutableLongStateOf(0L) }
    // The constant key starts this once, when this part is first composed after login, and does
    // not restart it on recomposition.
    LaunchedEffect("permissao_gps_local") {
        val foiAutorizado = gerenciadorLocalizacao.solicitarPermissoes()

        if (foiAutorizado) {
            gerenciadorLocalizacao.iniciarMonitoramento { lat, lon ->
                latitude = lat
                longitude = lon

                // ultimaAtualizacao starts at 0, so the first fix always sends. Example: a send at
                // 1000 ms, then fixes at 11000 (difference exactly 10000, skipped) and 11001
                // (sent).
                escopo.launch {
                    // Manda a atualização do nível do jogador na nuvem a cada 10 segundos
                    val agora = System.currentTimeMillis()
                    // Verifica se já passaram pelo menos 10 segundos (10000ms) da última vez
                    if (agora - ultimaAtualizacao.longValue > 10000L) {
                        // The timestamp is stored before the request goes out, so fixes arriving
                        // while it is in flight are already inside the window and skipped.
                        ultimaAtualizacao.longValue = agora

                        // Only the launch that passes the 10 s check sends an update. latitude and
                        // longitude are read when the coroutine runs, so they carry the newest fix
                        // rather than the one that started the launch.
                        servicoApi.atualizarPosicao(
                            idJogador = usuarioLogado.value!!,
                            lat = latitude,
                            lng = longitude,
                            nivelJogador = nivelJogador.doubleValue
                        )
                    }
                }
            }
        } else {
            // A denial is only logged. latitude and longitude stay 0.0, and every request below
            // that reads them sends zeros.
            println("APP-ECOBOTS: O jogador negou a permissão de localização :(")
        }
    }

    // O nosso mestre de navegação na memória
    val backStack = remember { mutableStateListOf<Rota>(Rota.MapaDeBichos) }

    // Registra a conclusão da missão no servidor e volta para a tela anterior
    val concluirMissao: (String, String, String?, Double, Double, Any?) -> Unit =
        { idMissao, _, habilidadeAtiva, lat, lon, dados ->
            dadosSucessoMissao = dados
            escopo.launch {
                // The server reply is discarded and the screen is popped right after launching.
                // Navigation never waits on this request.
                servicoApi.concluirMissoes(
                    idMision = idMissao,
                    lat = lat,
                    lng = lon,
                    habilidadeAtiva = habilidadeAtiva,
                ) { _, _ -> }
            }
            backStack.removeLastOrNull()
        }

    // Gerenciador de Navegação
    NavDisplay(
        backStack = backStack,
        entryProvider = entryProvider {

            // This is the root route; backStack is created holding only this entry.
            entry<Rota.MapaDeBichos> {
                TelaMapaBichos(
                    animaisSelvagens = globalAnimaisRa.toList(), // Coleção de bichos que a API/Spawn vai atualizar
                    latitudeJogador = latitude,
                    longitudeJogador = longitude,

                    onAbrirRanking = { backStack.add(Rota.Ranking) },
                    onAbrirLoja = { backStack.add(Rota.Loja) },
                    onAbrirMissao = { backStack.add(Rota.MissoesMenu) },
                    onAbrirConsultorDni = { backStack.add(Rota.ConsultorDni) },
                    onAbrirAdocao = { bicho -> backStack.add(Rota.Adocao(bicho)) }
                )
            }

            entry<Rota.Adocao> { rota ->
                TelaAdocao(
                    bicho = rota.bicho,
                    onVoltarParaMapa = { backStack.removeLastOrNull() }
                )
            }

            entry<Rota.Ranking> {
                // This is rebuilt on every composition, so pontosDeEvolucao always reflects the
                // current saldoParks.
                val jogadorAtual = Jogador(
                    nickname = "Kai (Você)", // Mudar quando podermos criar o @ do jogador
                    raPrefix = "RA",
                    raNumber = "0000",
                    pontosDeEvolucao = saldoParks
                )

                TelaRanking(
                    meuJogador = jogadorAtual,
                    rankingGlobal = rankingGlobalSimulado, // Quando existir uma collection de players pontos_evolucao_totais
                    onVoltarParaMapa = { backStack.removeLastOrNull() }
                )
            }

            entry<Rota.Loja> {
                TelaLojaParks(
                    saldoInicial = saldoParks,
                    meuArsenal = meuArsenalVisual,
                    onVoltarParaMapa = { backStack.removeLastOrNull() },
                    onComprarItem = { item, custo, novoSaldo ->
                        // 1. Atualiza o saldo na interface
                        saldoParks = novoSaldo

                        // 2. Adiciona o item na mochila local
                        meuArsenalVisual.add(item)
                    }
                )
            }

            // The menu opens the scanner with an empty idMissao and habilidadeAtiva "scanner",
            // which selects the "scanner" branch in the Scanner entry. Any other sub-route id does
            // nothing.
            entry<Rota.MissoesMenu> {
                TelaMissoesMenu(
                    onMissaoSelecionada = { idSubRota ->
                        when (idSubRota) {
                            "corrida" -> backStack.add(Rota.MissoesLista)
                            "scanner" -> backStack.add(Rota.Scanner(idMissao = "", habilidadeAtiva = "scanner"))
                        }
                    },
                    onVoltarParaMapa = {
                        backStack.removeLastOrNull()
                    }
                )
            }

            entry<Rota.MissaoNpc> { rota ->
                TelaMissaoNPC(
                    imagemFundo = rota.imagemFundo,
                    servicoApi = servicoApi,
                    idMissao = rota.idMissao,
                    onMissaoConcluida = {
                        concluirMissao(rota.idMissao, "NPC", null, latitude, longitude, null)
                    }
                )
            }
            entry<Rota.MissaoSlide> { rota ->
                TelaMissaoSlide(
                    imagemFundo = rota.imagemFundo,
                    servicoApi = servicoApi,
                    idMissao = rota.idMissao,
                    onMissaoConcluida = {
                        concluirMissao(rota.idMissao, "SLIDE", null, latitude, longitude, null)
                    }
                )
            }
            entry<Rota.Camera> { rota ->
                TelaCameraIA(
                    onVoltarParaMapa = { backStack.removeLastOrNull() },
                    onFotoCapturada = { b64, lat, lon ->
                        escopo.launch {
                            // 1. Ativa a tela de "Enviando..."
                            enviandoRelatorio = true

                            // Exceptions are logged, and the finally block clears
                            // enviandoRelatorio so the sending state does not stay on.
                            try {
                                // 2. Mandamos a FOTO pro FastAPI
                                servicoApi.enviarRelatorioCampo(
                                    imagemBase64 = b64,
                                    idHabitat = rota.idMissao,
                                    lat = lat,
                                    lng = lon
                                ) { msgServidor, erroServidor ->
                                    if (!erroServidor) {
                                        // SUCESSO TOTAL!
                                        concluirMissao(rota.idMissao, "CAMERA", null, lat, lon, msgServidor)
                                    } else {
                                        // On a server error the route stays on the camera screen
                                        // and only logs the message.
                                        println("APP-ECOBOTS: Erro na foto: $msgServidor")
                                    }
                                }

                            } catch (e: Exception) {
                                println("APP-ECOBOTS: Erro crítico no processamento: ${e.message}")
                            } finally {
                                // 3. SEMPRE desativa o "Enviando..."
                                enviandoRelatorio = false
                            }
                        }
                    }
                )
            }

            entry<Rota.Scanner> { rota ->
                TelaScanner(
                    estaCarregando = enviandoRelatorio,
                    mensagemErro = erroScanner,
                    onCodigoIdentificado = { codigo ->
                        escopo.launch {
                            when (rota.habilidadeAtiva) {
                                "wallet" -> {
                                    enviandoRelatorio = true

                                    try {
                                        servicoApi.enviarDocumentoDataLake(
                                            dadoLido = codigo,
                                            idDocEnviado = rota.idMissao, // ID do documento que o jogador tá validando
                                            nomeDoAppAtual = "Eco-Bots",
                                        ) { funcionouOuNao, msgErroBackend ->
                                            if (!funcionouOuNao) {
                                                // Se deu erro, FICA NA TELA e avisa o usuário
                                                erroScanner = msgErroBackend
                                            } else {
                                                // First the Scanner entry itself is popped, and then
                                                // the loop trims the rest down to the root.
                                                backStack.removeLastOrNull()
                                                erroScanner = null
                                                // This pops everything above the root, so a
                                                // successful wallet read always lands on
                                                // MapaDeBichos however deep the stack was.
                                                while (backStack.size > 1) backStack.removeAt(backStack.size - 1)
                                            }
                                        }
                                    } catch (e: Exception) {
                                        // e.message may be null, which leaves erroScanner null as
                                        // well.
                                        erroScanner = e.message
                                    } finally {
                                        enviandoRelatorio = false
                                    }
                                }

                                "scanner" -> {
                                    // The same flag drives the camera flow's sending state, and
                                    // both flows reset it in finally.
                                    enviandoRelatorio = true
                                    try {
                                        // The pair is read as (concluiu, criado). (false, true)
                                        // opens the run, (false, false) and (true, false) show an
                                        // error, and (true, true) matches no branch, so the screen
                                        // stays as it is.
                                        servicoApi.concluirMissoes(
                                            idMision = rota.idMissao,
                                            lat = latitude,
                                            lng = longitude,
                                            habilidadeAtiva = rota.habilidadeAtiva,
                                        ) { concluiuOuNao, criadoOuNao ->

                                            if (!concluiuOuNao && criadoOuNao) {
                                                // SUCESSO MÁXIMO!
                                                dadosSucessoMissao = codigo
                                                // Corrida looks its mission up in missoesFiltradas.
                                                // An id that is not in that list, such as the empty
                                                // id pushed from the menu, shows only the spinner.
                                                backStack.add(Rota.Corrida(rota.idMissao))
                                            } else if (!concluiuOuNao && !criadoOuNao) {
                                                erroScanner = "jogador sobrecarregado de miss"
                                            } else if (concluiuOuNao && !criadoOuNao) {
                                                erroScanner = "Erro de conexão com o Código de Barras."
                                            }
                                        }
                                    } finally {
                                        // Independentemente do sucesso ou do erro, o loading SEMPRE desliga
                                        enviandoRelatorio = false
                                    }
                                }
                            }
                        }
                    },
                    onVoltarAoMenu = {
                        // 1. Limpamos o erro da tela
                        erroScanner = null

                        // 2. Voltamos uma tela, sem nunca remover a raiz da pilha
                        if (backStack.size > 1) {
                            // The size check keeps MapaDeBichos, the first entry, from ever being
                            // removed.
                            backStack.removeAt(backStack.size - 1)
                        }
                    }
                )
            }

            entry<Rota.MissoesLista> {
                val jogadorAtual = Jogador(
                    nickname = "Kai (Você)",
                    raPrefix = "RA",
                    raNumber = "0000",
                    pontosDeEvolucao = saldoParks
                )
                // The Unit key refetches each time this entry enters composition. The result
                // overwrites missoesFiltradas, which Corrida also reads.
                LaunchedEffect(Unit) {
                    servicoApi.pegarTodasAsMissoes { missoes ->
                        missoesFiltradas = missoes
                    }
                }

                TelaMissoesLista(
                    meuJogador = jogadorAtual,
                    listaDeMissoes = missoesFiltradas,
                    onVoltarParaMapa = { backStack.removeLastOrNull() },
                    onAbrirPerfil = { backStack.add(Rota.Ranking) },
                    onAbrirMapaMundo = { backStack.add(Rota.MapaDeBichos) },
                    onIniciarMissao = { idMissao, tipo, habilidade, imagemFundo ->
                        when (tipo) {
                            "NPC" -> backStack.add(Rota.MissaoNpc(idMissao, imagemFundo))
                            "SLIDE" -> backStack.add(Rota.MissaoSlide(idMissao, imagemFundo))
                            "CORRIDA" -> backStack.add(Rota.Corrida(idMissao))
                            "SCANNER" -> backStack.add(Rota.Scanner(idMissao = idMissao, habilidadeAtiva = habilidade))

                            "CAMERA" -> {
                                // SE TIVER PERMISSÃO DE CÂMERA, ENTRA NA MISSÃO!
                                backStack.add(Rota.Camera(idMissao))
                            }
                        }
                    }

                )
            }

            entry<Rota.Corrida> { rota ->
                val missaoEncontrada = missoesFiltradas.firstOrNull { it.id == rota.idMissao }

                // The mission is found only once missoesFiltradas holds its id. Until then the
                // spinner fills the screen.
                missaoEncontrada?.let { missao ->
                    TelaHudCorrida(
                        missao = missao,
                        onVoltarAoMenu = { backStack.removeLastOrNull() },
                        onMissaoConcluida = {
                            concluirMissao(rota.idMissao, "CORRIDA", null, latitude, longitude, null)
                        },
                        onMissionAbandoned = {}
                    )
                } ?: run {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = cianoNeon)
                    }
                }
            }
        }
    )
}
