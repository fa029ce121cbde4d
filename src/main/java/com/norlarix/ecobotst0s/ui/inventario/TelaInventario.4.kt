package com.norlarix.ecobotst0s.ui.inventario

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.norlarix.ecobotst0s.R
import com.norlarix.ecobotst0s.data.network.Configuraue7uf5esPiloto
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import com.norlarix.ecobotst0s.ui.theme.verdeEco
import com.norlarix.ecobotst0s.ui.theme.vermelhoAlerta
import com.norlarix.ecobotst0s.util.ResolutorMidia

/**
 * Status panel: health and energy bars, a two-row grid of base and final attributes, the Ecobot
 * image and the XP bar. The caller supplies the current and maximum values and the XP progress.
 */
@Composable
fun PainelStatus(
    perfil: Configuraue7uf5esPiloto,
    vidaAtual: Int, vidaMax: Int, energiaAtual: Int, energiaMax: Int,
    progressoXp: Float, xpAtual: Long, xpNecessario: Long
) {
    PainelTatico {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Weight 1 gives this column all the width the fixed 100dp image box beside it leaves.
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
                Text("STATUS DO ECOBOT", color = cianoNeon, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(12.dp))

                // Barras de Vida e Energia
                Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth()) {
                    Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
                        Row(horizontalArrangement = Arrangement.SpaceBetween, modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                            Text("INTEGRIDADE", color = verdeEco, fontSize = 9.sp, fontWeight = FontWeight.Bold)
                            Text("$vidaAtual/$vidaMax", color = Color.White, fontSize = 9.sp)
                        }
                        Spacer(Modifier.height(4.dp))
                        // The Float division keeps the fraction, where Int division would give 0
                        // until the bar is full. For example, 35/50 gives 0.7, and 60/50 is
                        // clamped to 1.
                        LinearProgressIndicator(
                            progress = { (vidaAtual.toFloat() / vidaMax).coerceIn(0f, 1f) },
                            color = verdeEco, trackColor = verdeEco.copy(0.2f),
                            modifier = Modifier.fillMaxWidth().height(4.dp).clip(CircleShape)
                        )
                    }
                    Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
                        Row(horizontalArrangement = Arrangement.SpaceBetween, modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                            Text("ENERGIA", color = cianoNeon, fontSize = 9.sp, fontWeight = FontWeight.Bold)
                            Text("$energiaAtual/$energiaMax", color = Color.White, fontSize = 9.sp)
                        }
                        Spacer(Modifier.height(4.dp))
                        // Same ratio and clamp as the health bar. For example, 12/40 gives 0.3.
                        LinearProgressIndicator(
                            progress = { (energiaAtual.toFloat() / energiaMax).coerceIn(0f, 1f) },
                            color = cianoNeon, trackColor = cianoNeon.copy(0.2f),
                            modifier = Modifier.fillMaxWidth().height(4.dp).clip(CircleShape)
                        )
                    }
                }

                Spacer(Modifier.height(16.dp))

                // Grade de Atributos
                val atributosBase = perfil.atributosBase
                // Either attribute set may be null. Each attribute shown then falls back to 0 for
                // that side, so the grid always shows all six cells.
                val atributosFinais = perfil.atributosFinais
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // Each cell gets the base and final value of one attribute. The grid is two
                    // rows of three, in a fixed order.
                    AtributoGrade("VIDA", atributosBase?.vida ?: 0, atributosFinais?.vida ?: 0, verdeEco)
                    AtributoGrade("ENERGIA", atributosBase?.energia ?: 0, atributosFinais?.energia ?: 0, cianoNeon)
                    AtributoGrade("ATAQUE", atributosBase?.ataque ?: 0, atributosFinais?.ataque ?: 0, vermelhoAlerta)
                }
                Spacer(Modifier.height(12.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    AtributoGrade("DEFESA", atributosBase?.defesa ?: 0, atributosFinais?.defesa ?: 0, Color.Blue)
                    AtributoGrade("VELOZ", atributosBase?.velocidade ?: 0, atributosFinais?.velocidade ?: 0, Color.Yellow)
                    AtributoGrade("FOCO", atributosBase?.foco ?: 0, atributosFinais?.foco ?: 0, Color.Magenta)
                }
            }

            Spacer(Modifier.width(16.dp))

            // Visual do Robô
            Box(
                Modifier.size(100.dp).clip(RoundedCornerShape(12.dp))
                    .background(Color.Black.copy(0.3f)).border(1.dp, cianoNeon.copy(0.5f), RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.Center
            ) {
                // The carcass image path goes through ResolutorMidia as an ITEM. If loading fails,
                // the app logo is shown instead.
                AsyncImage(
                    model = ResolutorMidia.resolverUrl(perfil.imagemDaCarcaca, ResolutorMidia.TipoMidia.ITEM),
                    contentDescription = "Visual do Ecobot",
                    modifier = Modifier.fillMaxSize().padding(8.dp),
                    error = painterResource(R.drawable.logo_ecobots),
                    contentScale = ContentScale.Fit
                )
            }
        }

        Spacer(Modifier.height(16.dp))

        // Barra de XP
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // A null level is shown as 1.
                Text("NÍVEL ${perfil.nivelAtual ?: 1}", color = Color.White, fontWeight = FontWeight.Black)
                // These numbers are display text only. The bar below is driven by progressoXp
                // alone, so the caller keeps the two consistent.
                Text("$xpAtual / $xpNecessario XP", color = Color.Gray, style = MaterialTheme.typography.labelSmall)
            }
            Spacer(Modifier.height(4.dp))
            // progressoXp is clamped to 0..1, so values outside that range show as an empty or
            // full bar.
            LinearProgressIndicator(
                progress = { progressoXp.coerceIn(0f, 1f) },
                color = cianoNeon, trackColor = Color.White.copy(0.1f),
                modifier = Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp))
            )
        }
    }
}
