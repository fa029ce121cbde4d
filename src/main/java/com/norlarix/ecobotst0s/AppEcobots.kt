/*
 * Builds the app's root screen: it keeps the back stack, location, permissions, pilot profile and
 * filtered missions as remembered Compose state, and hands that state to NavigationMenu,
 * SnackbarContent and conteudoAppEcobots inside a Scaffold. On first composition it checks for
 * fine-location and camera permission and requests whatever is missing. Once location is granted,
 * a fused-location callback writes sufficiently accurate fixes into latitude and longitude. Each
 * change of token or coordinates reloads the profile and the mission list from ServicoApi, and
 * token changes move the stack between Login and Home. Route changes pick the background track
 * through GerenciadorSom.
 */
package com.norlarix.ecobotst0s

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.norlarix.ecobotst0s.data.CacheGlobal
import com.norlarix.ecobotst0s.data.GerenciadorSessao
import com.norlarix.ecobotst0s.data.network.ConfiguracoesPiloto
import com.norlarix.ecobotst0s.data.network.Missao
import com.norlarix.ecobotst0s.data.network.RespostaAcao
import com.norlarix.ecobotst0s.data.network.ServicoApi
import com.norlarix.ecobotst0s.navigation.Rota
import com.norlarix.ecobotst0s.util.CalculadoraGps
import com.norlarix.ecobotst0s.util.GerenciadorSom
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

@Composable
fun AppEcobots(gerenciadorSessao: GerenciadorSessao, servicoApi: ServicoApi) {
    val context = LocalContext.current
    // Starts as null, so until the flow emits, the data sync returns early and the menu stays
    // hidden.
    val token by gerenciadorSessao.fluxoToken.collectAsState(initial = null)
    // Kept as a State object rather than a delegated value so it can be passed down to
    // conteudoAppEcobots.
    val ultimoUsuario = gerenciadorSessao.fluxoUltimoUsuario.collectAsState(initial = null)
    val scope = rememberCoroutineScope()

    // The top entry is the current route; login and logout clear the whole list and push a single
    // route.
    val backStack = remember { mutableStateListOf<Rota>(Rota.Splash) }
    // Each value is held as a State object next to its delegated var, so child composables read
    // and write the same value this function sees.
    val itemMenuSelecionadoState = remember { mutableIntStateOf(0) }
    var itemMenuSelecionado by itemMenuSelecionadoState
    val hostSnackbar = remember { SnackbarHostState() }

    // These starting coordinates are used until the first accepted fix, including for the first
    // mission request if a token is already present.
    val latitudeState = remember { mutableDoubleStateOf(-23.005515434551633) }
    var latitude by latitudeState
    val longitudeState = remember { mutableDoubleStateOf(-43.13558206674279) }
    var longitude by longitudeState

    val temPermissaoGpsState = remember { mutableStateOf(false) }
    var temPermissaoGps by temPermissaoGpsState
    var temPermissaoCamera by remember { mutableStateOf(false) }
    val perfilPilotoState = remember { mutableStateOf<ConfiguracoesPiloto?>(null) }
    var perfilPiloto by perfilPilotoState
    val missoesFiltradasState = remember { mutableStateOf<List<Missao>>(emptyList()) }
    var missoesFiltradas by missoesFiltradasState
    val dadosSucessoMissao = remember { mutableStateOf<RespostaAcao?>(null) }
    val enviandoRelatorio = remember { mutableStateOf(false) }
    val erroScanner = remember { mutableStateOf<String?>(null) }

    // Reruns whenever a new profile object arrives; a missing volume falls back to 100.
    LaunchedEffect(perfilPiloto) {
        perfilPiloto?.let {
        GerenciadorSom.ajustarVolumes(it.volumeBgm ?: 100, it.volumeSfx ?: 100)
        }
    }

    val rotaAtiva = backStack.lastOrNull()
    // Routes not matched here fall to the empty branch, so this effect leaves the current playback
    // untouched for them.
    LaunchedEffect(rotaAtiva) {
        val rota = backStack.lastOrNull()
        when (rota) {
            is Rota.Splash, is Rota.Login -> GerenciadorSom.tocarMusica(context, R.raw.musica_login)
            is Rota.Home -> GerenciadorSom.tocarMusica(context, R.raw.loop_mapa)
            is Rota.ListaMissoes -> GerenciadorSom.tocarMusica(context, R.raw.loop_mapa)
            is Rota.Inventario, is Rota.Perfil, is Rota.Progresso -> GerenciadorSom.tocarMusica(context, R.raw.loop_mapa)
            is Rota.Batalha -> GerenciadorSom.tocarMusica(context, R.raw.musica_batalha)
            is Rota.Vault -> GerenciadorSom.tocarMusica(context, R.raw.musica_vault)
            else -> {}
        }
    }

    // Binds the shared state holders once, so screens only supply the mission-specific arguments.
    val concluirMissao = { id: String, tipo: String, imagem: String?, lat: Double, lon: Double, codigo: String? ->
        concluirMissao(
            scope, servicoApi, backStack, hostSnackbar, enviandoRelatorio,
            latitudeState, longitudeState, dadosSucessoMissao, perfilPilotoState,
            id, tipo, imagem, lat, lon, codigo
        )
    }

    // A permission absent from the result map is treated as denied.
    val launcherPermissoes = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissoesConcedidas ->
        temPermissaoGps = permissoesConcedidas[Manifest.permission.ACCESS_FINE_LOCATION] ?: false
        temPermissaoCamera = permissoesConcedidas[Manifest.permission.CAMERA] ?: false
    }

    // Runs once; only missing permissions are requested, so no dialog is launched when both are
    // already granted.
    LaunchedEffect(Unit) {
        val gps = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val cam = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        temPermissaoGps = gps
        temPermissaoCamera = cam
        val pedidos = mutableListOf<String>()
        if (!gps) pedidos.add(Manifest.permission.ACCESS_FINE_LOCATION)
        if (!cam) pedidos.add(Manifest.permission.CAMERA)
        if (pedidos.isNotEmpty()) launcherPermissoes.launch(pedidos.toTypedArray())
    }

    // 1. ESCUTA GPS FILTRADO POR PRECISÃO (Remove o sinal fraco acima de 50 metros)
    if (temPermissaoGps) {
        // Entered only after GPS permission is true; if the flag later turns false, the effect
        // leaves composition and its disposal result, built by LocalizacaoDispose from the client
        // and callback, is applied.
        DisposableEffect(Unit) {
            val cliente = LocationServices.getFusedLocationProviderClient(context)
            val req =
                LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 5000).build()
            val callback = object : LocationCallback() {
                override fun onLocationResult(resultado: LocationResult) {
                    resultado.lastLocation?.let {
                        // A fix reporting 80 m accuracy is ignored, so the previous coordinates
                        // and the data sync below stay unchanged.
                        if (it.accuracy <= 50f) {
                            latitude = it.latitude
                            longitude = it.longitude
                        }
                    }
                }
            }
            cliente.requestLocationUpdates(req, callback, context.mainLooper)
            LocalizacaoDispose(cliente, callback)
        }
    }

    // 2. SINCRONIZAÇÃO DE DADOS
    LaunchedEffect(token, latitude, longitude) {
        if (token == null) return@LaunchedEffect
        try {
            val respPerfil = servicoApi.obterPerfil()
            if (respPerfil.isSuccessful) {
                // A successful response with no body leaves the profile null.
                perfilPiloto = respPerfil.body()?.dados
                respPerfil.body()?.configuracoesGlobais?.let { CacheGlobal.configuracoes = it }
            } else if (perfilPiloto == null) {
                perfilPiloto = ConfiguracoesPiloto("PILOTO_OFFLINE")
            }
        } catch (e: Exception) {
            if (perfilPiloto == null) perfilPiloto = ConfiguracoesPiloto("ERRO_CONEXAO")
        }

        try {
            // Runs after the profile request so the radius below can come from the freshly loaded
            // profile.
            val respMissoes = servicoApi.listarMissoesDisponiveis(latitude, longitude)
            if (respMissoes.isSuccessful) {
                val envelope = respMissoes.body()
                envelope?.configuracoes?.let { CacheGlobal.configuracoes = it }
                val localizacoes = envelope?.missoes ?: emptyList()
                
                // Raio de visão do piloto em metros (3000 quando não informado)
                val raioLegitimo = perfilPiloto?.raioDeVisaoMetros ?: 3000

                // Missions without coordinates always pass; with a 3000 radius, a mission at
                // distance 2500 is kept and one at 3200 is dropped.
                missoesFiltradas = localizacoes.filter { missao ->
                    val coords = missao.obterCoordenadas()
                    if (coords != null) {
                        val dist = CalculadoraGps.calcularDistancia(latitude, longitude, coords.first, coords.second)
                        dist <= raioLegitimo.toDouble()
                    } else true
                }
            }
        } catch (e: Exception) {}
    }

    LaunchedEffect(token) {
        // Token changes never redirect while Splash is on top of the stack.
        if (backStack.lastOrNull() is Rota.Splash) return@LaunchedEffect
        // Losing the token anywhere but Login resets the stack to Login; gaining one while on
        // Login resets it to Home and selects the first menu item.
        if (token == null && backStack.lastOrNull() != Rota.Login) {
            backStack.clear(); backStack.add(Rota.Login)
        } else if (token != null && backStack.lastOrNull() == Rota.Login) {
            backStack.clear(); backStack.add(Rota.Home); itemMenuSelecionado = 0
        }
    }

    val rota = backStack.lastOrNull()
    // The bottom menu is shown only with a token and outside the listed full-screen routes.
    val exibirMenu = token != null && rota !is Rota.Splash && rota !is Rota.Login &&
            rota !is Rota.MissaoNpc && rota !is Rota.MissaoSlide && rota !is Rota.Camera &&
            rota !is Rota.Scanner && rota !is Rota.Corrida && rota !is Rota.Batalha && rota !is Rota.Vault

    Scaffold(
        bottomBar = { NavigationMenu(exibirMenu, itemMenuSelecionadoState, backStack) },
        snackbarHost = { SnackbarContent(hostSnackbar) },
        contentWindowInsets = WindowInsets.systemBars
    ) { padding ->
        conteudoAppEcobots(
            backStack, gerenciadorSessao, latitudeState, longitudeState, itemMenuSelecionadoState, scope,
            servicoApi, ultimoUsuario, hostSnackbar, missoesFiltradasState, perfilPilotoState,
            temPermissaoGpsState, concluirMissao, enviandoRelatorio, erroScanner, dadosSucessoMissao, padding
        )
    }
}
