package com.norlarix.ecobotst0s.ui.home

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.norlarix.ecobotst0s.data.network.Configuraue7uf5esPiloto
import com.norlarix.ecobotst0s.data.network.Missao
import com.norlarix.ecobotst0s.data.network.ServicoApi
import com.norlarix.ecobotst0s.ui.componentes.FundoCyberpunk

// Tela principal do radar: fundo cyberpunk, scaffold transparente com o conteúdo
// e a ficha da missão quando uma missão é escolhida para detalhes.
@Composable
fun TelaPrincipal(
    latitude: Double,
    longitude: Double,
    missoesNoRadar: List<Missao>,
    raioRadar: Int,
    permissoesGps: Boolean,
    perfil: Configuraue7uf5esPiloto?,
    servicoApi: ServicoApi,
    aoIniciarMissao: (Missao) -> Unit
) {
    // While this is non-null, the map gives up 100dp at the bottom for the floating panel.
    var missaoSelecionadaRapida by remember { mutableStateOf<Missao?>(null) }
    // Cleared by a map tap, by closing the sheet or by starting the mission.
    var missaoParaDetalhes by remember { mutableStateOf<Missao?>(null) }
    var zoomLevel by remember { mutableDoubleStateOf(19.0) }

    FundoCyberpunk {
        // Mapa Real por trás de tudo
        Scaffold(
            containerColor = Color.Transparent // transparente para o mapa aparecer por trás
        ) { padding ->
            MapaRealExibicao(
                lat = latitude,
                lon = longitude,
                zoom = zoomLevel, // USAR A VARIÁVEL DE ESTADO AQUI
                raioRadar = raioRadar,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = if (missaoSelecionadaRapida != null) 100.dp else 0.dp),
                missoes = missoesNoRadar,
                onMissaoSelecionada = { missaoClicada ->
                    missaoSelecionadaRapida = null
                    missaoParaDetalhes = missaoClicada
                },
                onMapaClicado = { missaoParaDetalhes = null }
            )

            // Declared after the map in the same content, so it stacks on top of it. Its click
            // promotes the quick selection to the detail sheet.
            CyberpunkInterface.BottomSheetFlutuante(
                visible = missaoSelecionadaRapida != null,
                contentPadding = padding,
                missao = missaoSelecionadaRapida,
                onClick = { missaoParaDetalhes = missaoSelecionadaRapida }
            )
        }

        // Drawn after the Scaffold so the sheet covers both the map and the floating panel. On
        // start, the mission captured here is handed to the callback before the state is cleared,
        // so clearing it cannot change what the callback receives.
        missaoParaDetalhes?.let { missao ->
            ModalFichaMissao(
                missao = missao,
                perfil = perfil,
                servicoApi = servicoApi,
                aoFechar = { missaoParaDetalhes = null },
                aoIniciar = {
                    aoIniciarMissao(missao)
                    missaoParaDetalhes = null
                }
            )
        }
    }
}
