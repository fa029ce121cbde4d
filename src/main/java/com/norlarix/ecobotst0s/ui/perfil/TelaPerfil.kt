/*
 * Renders the pilot profile screen from a nullable ConfiguracoesPiloto. While it is null, a
 * spinner and a retry button are shown; otherwise a scrolling list of panels shows rank, XP
 * progress, final attributes, medals, editable terminal fields and volume sliders. The editable
 * values live in remembered state seeded from dados and keyed on it, so a new dados object
 * replaces what the user typed, except the password, which is remembered without a key. The save
 * button launches salvarPerfil in the screen's coroutine scope with those state holders and
 * aoAtualizar. Logout calls aoSair directly, and the three small composables at the end are the
 * building blocks the panels reuse.
 */
package com.norlarix.ecobotst0s.ui.perfil

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.MilitaryTech
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.norlarix.ecobotst0s.data.network.ConfiguracoesPiloto
import com.norlarix.ecobotst0s.data.network.ServicoApi
import com.norlarix.ecobotst0s.ui.componentes.BotaoTatico
import com.norlarix.ecobotst0s.ui.componentes.FundoCyberpunk
import com.norlarix.ecobotst0s.ui.componentes.PainelTatico
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import com.norlarix.ecobotst0s.ui.theme.verdeEco
import com.norlarix.ecobotst0s.ui.theme.vermelhoAlerta
import com.norlarix.ecobotst0s.util.ResolutorMidia

import java.util.Locale

import kotlinx.coroutines.launch

@Composable
fun TelaPerfil(
    dados: ConfiguracoesPiloto?,
    servicoApi: ServicoApi,
    aoSair: () -> Unit,
    aoAtualizar: () -> Unit
) {
    // The scope is tied to this composable's time in composition, so a save launched from the
    // button is cancelled if the screen leaves composition before it finishes.
    val escopo = rememberCoroutineScope()

    // Keyed on dados, so when a different settings object arrives the field is reset to its
    // nomeTatico. A null dados or a null name gives an empty field.
    val nomeTatico = remember(dados) { mutableStateOf(dados?.nomeTatico ?: "") }
    // Kept as text because it is edited in a text field. For example, a radius of 1500 shows as
    // "1500", and a missing value shows "3000".
    val raioRadar  = remember(dados) { mutableStateOf(dados?.raioDeVisaoMetros?.toString() ?: "3000") }
    // Remembered without a key, so a password being typed survives a dados refresh, unlike the
    // other fields.
    val novaSenha  = remember { mutableStateOf("") }

    // Converted to Float because Slider works on floats. A missing value starts the slider at 100,
    // and the BGM one below starts at 80.
    val volumeSfx = remember(dados) { mutableFloatStateOf(dados?.volumeSfx?.toFloat() ?: 100f) }
    val volumeBgm = remember(dados) { mutableFloatStateOf(dados?.volumeBgm?.toFloat() ?: 80f) }

    FundoCyberpunk {
        Scaffold(
            topBar = ComposableSingletonsTelaPerfilKt.barraTopoPerfil,
            containerColor = Color.Transparent
        ) { paddingValues ->
            if (dados == null) {
                // Loading state, shown whenever dados is null. No profile panels are composed
                // until a non-null object comes in.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top
                    ) {
                        CircularProgressIndicator(color = cianoNeon)
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(text = "SINCRONIZANDO PERFIL...", color = Color.Gray, fontSize = 12.sp)
                        Spacer(modifier = Modifier.height(32.dp))
                        // The retry is handed to the caller through aoAtualizar; this screen only
                        // redraws when the caller supplies new dados.
                        BotaoTatico("TENTAR NOVAMENTE", aoAtualizar)
                    }
                }
            } else {
                // padding(paddingValues) keeps the first panel below the top bar. contentPadding
                // adds 16dp inside the scrolling area, and items are 24dp apart.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(24.dp)
                ) {
                    item {
                        PainelTatico {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // Modifier order matters here. clip comes before background, so
                                // the dark fill is a disk. The padding comes after the background,
                                // so the image is inset 8dp and fills 64dp of the 80dp circle.
                                Box(
                                    modifier = Modifier
                                        .size(80.dp)
                                        .clip(CircleShape)
                                        .background(Color(0xFF1A1A1A))
                                        .padding(8.dp),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    // The image URL is built by ResolutorMidia from
                                    // imagemDaPatente as a PATENTE media type. The null
                                    // contentDescription makes accessibility services skip the
                                    // image.
                                    AsyncImage(
                                        model = ResolutorMidia.resolverUrl(dados.imagemDaPatente, ResolutorMidia.TipoMidia.PATENTE),
                                        contentDescription = null,
                                        modifier = Modifier.fillMaxSize(),
                                    )
                                }
                                Spacer(modifier = Modifier.width(16.dp))
                                Column(horizontalAlignment = Alignment.Start) {
                                    // Locale.ROOT keeps the uppercasing independent of the device
                                    // language. A null rank shows "RECRUTA", and a null status on
                                    // the next line shows "ATIVO".
                                    val patente = dados.patente?.uppercase(Locale.ROOT) ?: "RECRUTA"
                                    Text(patente, color = cianoNeon, fontSize = 20.sp, fontWeight = FontWeight.Black)
                                    Text("STATUS: ${dados.statusOperacional ?: "ATIVO"}", color = verdeEco, style = MaterialTheme.typography.labelSmall)
                                }
                            }
                            Spacer(modifier = Modifier.height(16.dp))

                            Column(horizontalAlignment = Alignment.Start) {
                                // These fallbacks make a profile with no progress data show level
                                // 1, "0 / 100 XP" and an empty bar.
                                val xpAtual       = dados.xpAtual ?: 0L
                                val xpNecessario  = dados.xpNecessario ?: 100L
                                val nivelAtual    = dados.nivelAtual ?: 1

                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment     = Alignment.Top
                                ) {
                                    Text("SINCRONIA NEURAL (NÍVEL $nivelAtual)", color = Color.Gray, fontSize = 10.sp)
                                    Text("$xpAtual / $xpNecessario XP", color = Color.Gray, fontSize = 10.sp)
                                }
                                Spacer(modifier = Modifier.height(6.dp))

                                // The remembered lambda is rebuilt only when either XP value
                                // changes, and its ratio is clamped to the bar's range. For
                                // example, 50 / 200 gives 0.25, while 250 / 200 gives 1.25, which
                                // is clamped to 1.0, a full bar.
                                val progresso = remember(xpAtual, xpNecessario) {
                                    { (xpAtual.toFloat() / xpNecessario.toFloat()).coerceIn(0f, 1f) }
                                }
                                // Passing the lambda rather than a float lets the indicator read
                                // the ratio itself each time it needs it.
                                LinearProgressIndicator(
                                    progress = progresso,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(4.dp)
                                        .clip(CircleShape),
                                    color = verdeEco,
                                    trackColor = Color.White.copy(alpha = 0.1f)
                                )
                            }
                        }
                    }

                    item {
                        PainelTatico {
                            Text("ESTATÍSTICAS CONSOLIDADAS", color = cianoNeon,
                                fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
                            Spacer(modifier = Modifier.height(16.dp))

                            // A null atributosFinais makes all six attributes below show 0, and so
                            // does any single null attribute.
                            val f = dados.atributosFinais
                            // Each item is a fixed 80dp wide. Because both rows use SpaceBetween
                            // with three items, the columns land at the same horizontal positions
                            // and the two rows line up.
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment     = Alignment.Top
                            ) {
                                AtributoPerfilItem("VIDA",    f?.vida      ?: 0, Color.Green)
                                AtributoPerfilItem("ENERGIA", f?.energia   ?: 0, cianoNeon)
                                AtributoPerfilItem("ATAQUE",  f?.ataque    ?: 0, vermelhoAlerta)
                            }
                            Spacer(modifier = Modifier.height(12.dp))
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment     = Alignment.Top
                            ) {
                                AtributoPerfilItem("DEFESA",  f?.defesa    ?: 0, Color.Blue)
                                AtributoPerfilItem("VELOC.",  f?.velocidade ?: 0, Color.Yellow)
                                AtributoPerfilItem("FOCO",    f?.foco       ?: 0, Color.Magenta)
                            }
                        }
                    }

                    item {
                        PainelTatico {
                            Text("GALERIA DE CONDECORAÇÕES", color = cianoNeon,
                                fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
                            Spacer(modifier = Modifier.height(12.dp))

                            // A null list is treated like an empty one, so the placeholder text
                            // appears instead of the row.
                            val medalhas = dados.medalhas ?: emptyList()
                            if (medalhas.isEmpty()) {
                                Text("NENHUMA CONQUISTA DETECTADA", color = Color.Gray,
                                    fontSize = 12.sp, modifier = Modifier.padding(vertical = 8.dp))
                            } else {
                                // The row has its own remembered scroll state, so a long medal
                                // list scrolls sideways inside the panel instead of being
                                // squeezed.
                                Row(
                                    modifier = Modifier.horizontalScroll(rememberScrollState()),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment     = Alignment.Top
                                ) {
                                    // The medal object itself is not read. Every entry gets the
                                    // same 64dp bordered circle with the same icon, so only the
                                    // number of circles reflects the data.
                                    medalhas.forEach { _ ->
                                        Box(
                                            modifier = Modifier
                                                .padding(end = 12.dp)
                                                .size(64.dp)
                                                .clip(CircleShape)
                                                .background(Color(0xFF2A2A2A))
                                                .border(1.dp, cianoNeon.copy(alpha = 0.3f), CircleShape),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            // Renderiza o ícone com a cor Ciano Neón
                                            Icon(
                                                imageVector = Icons.Rounded.MilitaryTech,
                                                contentDescription = null,
                                                modifier = Modifier.size(40.dp),
                                                tint = cianoNeon
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }

                    item {
                        PainelTatico {
                            Text("DADOS DO TERMINAL", color = cianoNeon,
                                fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
                            Spacer(modifier = Modifier.height(12.dp))
                            // Each field writes straight back into its state holder. That triggers
                            // recomposition, which feeds the new text back in as the field's
                            // value.
                            CampoTatico(nomeTatico.value, { nomeTatico.value = it }, "NOME TÁTICO")
                            Spacer(modifier = Modifier.height(8.dp))
                            CampoTatico(raioRadar.value, { raioRadar.value = it }, "RAIO DO RADAR (M)")
                            Spacer(modifier = Modifier.height(8.dp))
                            // eSenha only masks what is drawn; the text is held unmasked in
                            // novaSenha.
                            CampoTatico(novaSenha.value, { novaSenha.value = it }, "NOVA SENHA (OPCIONAL)", eSenha = true)
                        }
                    }

                    item {
                        PainelTatico {
                            Text("PREFERÊNCIAS TÁTICAS", color = cianoNeon,
                                fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
                            Spacer(modifier = Modifier.height(16.dp))
                            // Each drag step writes floatValue, so the percentage label next to
                            // each slider updates while dragging.
                            ControleSlider("VOLUME SFX", volumeSfx.floatValue, { volumeSfx.floatValue = it })
                            ControleSlider("VOLUME BGM", volumeBgm.floatValue, { volumeBgm.floatValue = it })
                        }
                    }

                    item {
                        BotaoTatico("SALVAR ALTERAÇÕES", {
                            // The state holders themselves are passed, not their current contents,
                            // so salvarPerfil reads whatever the fields hold when it runs. It also
                            // receives aoAtualizar.
                            escopo.launch { salvarPerfil(servicoApi, aoAtualizar, nomeTatico, raioRadar, novaSenha, volumeSfx, volumeBgm) }
                        })
                        Spacer(modifier = Modifier.height(12.dp))
                        // Logout does not go through escopo; the click calls aoSair directly. Its
                        // button is tinted with a translucent red container.
                        BotaoTatico("ENCERRAR SESSÃO", aoSair, corContainer = vermelhoAlerta.copy(alpha = 0.3f))
                    }
                }
            }
        }
    }
}

/**
 * Shows a small grey label above a large bold number in the given colour. The fixed 80dp width is
 * what keeps the attribute grid aligned.
 */
@Composable
fun AtributoPerfilItem(label: String, valor: Int, cor: Color) {
    Column(
        modifier = Modifier.width(80.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(label, color = Color.Gray, fontSize = 8.sp)
        Text(valor.toString(), color = cor, fontSize = 18.sp, fontWeight = FontWeight.Black)
    }
}

/**
 * A controlled single-line field: the caller owns the text and must store whatever aoMudar
 * receives, or typing has no visible effect. With eSenha true, PasswordVisualTransformation is
 * swapped in.
 */
@Composable
fun CampoTatico(valor: String, aoMudar: (String) -> Unit, label: String, eSenha: Boolean = false) {
    OutlinedTextField(
        value                = valor,
        onValueChange        = aoMudar,
        modifier             = Modifier.fillMaxWidth(),
        label                = { Text(label, fontSize = 10.sp) },
        visualTransformation = if (eSenha) PasswordVisualTransformation() else VisualTransformation.None,
        singleLine           = true,
        shape                = RoundedCornerShape(8.dp),
        colors               = OutlinedTextFieldDefaults.colors(
            focusedTextColor        = Color.White,
            unfocusedTextColor      = Color.White,
            focusedBorderColor      = cianoNeon,
            unfocusedBorderColor    = Color.White.copy(alpha = 0.2f),
            focusedLabelColor       = cianoNeon,
            unfocusedLabelColor     = Color.Gray
        )
    )
}

/**
 * Shows a label and a percentage above a slider fixed to the 0 to 100 range; the caller stores the
 * value. The percentage is the value truncated by toInt, so 79.6 shows as "79%".
 */
@Composable
fun ControleSlider(label: String, valor: Float, aoMudar: (Float) -> Unit) {
    Column(horizontalAlignment = Alignment.Start) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(label, color = Color.White.copy(alpha = 0.7f), fontSize = 11.sp)
            Text("${valor.toInt()}%", color = cianoNeon, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }
        Slider(
            value = valor,
            onValueChange = aoMudar,
            valueRange = 0f..100f,
            colors = SliderDefaults.colors(
                thumbColor = cianoNeon,
                activeTrackColor = cianoNeon,
                inactiveTrackColor = Color.White.copy(alpha = 0.1f)
            )
        )
    }
}
