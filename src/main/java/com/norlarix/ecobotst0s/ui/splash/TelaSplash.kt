package com.norlarix.ecobotst0s.ui.splash

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.norlarix.ecobotst0s.R
import com.norlarix.ecobotst0s.data.GerenciadorSessao
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import com.norlarix.ecobotst0s.ui.theme.pretoAbsoluto
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Tasks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Runs startup once per composition and reports login state and coordinates through aoFinalizar.
 * If the splash leaves composition before the effect ends, the coroutine is cancelled and
 * aoFinalizar is never called.
 */
@Composable
fun TelaSplash(
    gerenciadorSessao: GerenciadorSessao,
    aoFinalizar: (logado: Boolean, lat: Double, lng: Double) -> Unit
) {
    val contexto = LocalContext.current

    // Animações Táticas (Efeitos de Pulso e Escala)
    val transicaoInfinita = rememberInfiniteTransition(label = "SplashTransition")

    // Reverse mode goes 0.9 → 1.1 → 0.9, so one full pulse takes 3 s.
    val escala by transicaoInfinita.animateFloat(
        initialValue = 0.9f,
        targetValue = 1.1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1500, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "LogoScale"
    )

    // A full fade cycle takes 2 s against the logo's 3 s, so the two drift in and out of phase.
    val alphaAnim by transicaoInfinita.animateFloat(
        initialValue = 0.5f,
        targetValue = 1.0f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "TextAlpha"
    )

    // Lançador de Permissão (RequestMultiplePermissions)
    val launcherPermissoes = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { resultados ->
        resultados[Manifest.permission.ACCESS_FINE_LOCATION]
    }

    // Motor de Inicialização
    LaunchedEffect(Unit) {
        // These defaults are reported whenever no current or last location is available or any
        // step of the lookup throws.
        var latAtual = -23.5505
        var lngAtual = -46.6333

        // 1. Verifica permissão para coordenadas
        val temPermissao = ContextCompat.checkSelfPermission(
            contexto, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        // Continues after a fixed 3 s whether or not the dialog has been answered. With the
        // permission request the splash lasts at least 4 s; without it, at least 1 s plus the
        // location lookup.
        if (!temPermissao) {
            launcherPermissoes.launch(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            )
            // Aguarda após solicitar a permissão
            delay(3000)
        }

        // 2. Captura Coordenadas Reais
        try {
            val provedor = LocationServices.getFusedLocationProviderClient(contexto)
            val tokenCancelamento = CancellationTokenSource().token

            // A fresh fix that arrives before the splash ends is the one reported (the listener
            // runs on the main thread, as this effect does).
            provedor.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, tokenCancelamento)
                .addOnSuccessListener { atual -> if (atual != null) { latAtual = atual.latitude; lngAtual = atual.longitude } }

            // Fallback para última localização conhecida (Tasks.await não pode rodar na thread principal)
            val ultima = withContext(Dispatchers.IO) { Tasks.await(provedor.lastLocation) }
            // lastLocation can complete with null when the provider has no cached fix; then the
            // defaults, or a fresh fix, stay.
            if (ultima != null) {
                latAtual = ultima.latitude
                lngAtual = ultima.longitude
            }
        } catch (e: Exception) {
            // Mantém as coordenadas padrão de São Paulo se falhar
        }

        // 3. Verifica Sessão e Token
        val token = gerenciadorSessao.fluxoToken.first()
        // Only the presence of a token is checked, not its validity. first() suspends until the
        // session flow emits, so the splash waits on it.
        val estaLogado = token != null

        // 4. Delay de Branding e Estabilização
        delay(1000)

        // Envia os dados prontos ao chamador
        aoFinalizar(estaLogado, latAtual, lngAtual)
    }

    // The footer aligns itself to the bottom, apart from the centered column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(pretoAbsoluto),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Logotipo com Efeito de Pulso
            Image(
                painter = painterResource(id = R.drawable.logo_ecobots),
                contentDescription = "Ecobots Logo",
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .scale(escala)
            )

            Spacer(modifier = Modifier.height(32.dp))

            // Texto de Status Neon
            Text(
                text = "INICIALIZANDO SISTEMAS...",
                color = cianoNeon,
                fontSize = 14.sp,
                fontWeight = FontWeight.Black,
                modifier = Modifier.alpha(alphaAnim)
            )

            Text(
                text = "SINCRONIZANDO GPS TÁTICO",
                color = Color.Gray,
                fontSize = 10.sp,
                modifier = Modifier.padding(top = 8.dp)
            )
        }

        // Rodapé de Versão (Identidade do Projeto)
        Text(
            text = "ECOBOTS T0S v1.0.8",
            color = Color.White.copy(alpha = 0.3f),
            fontSize = 12.sp,
            fontWeight = FontWeight.Light,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 32.dp)
        )
    }

}
