/*
 * Draws a first-person raycast view of a grid map, along with a message log, turn and step
 * buttons, and a minimap of the cells visited so far. The grid comes from `dados`. Each move
 * changes the target position or heading right away, and a roughly 60 fps loop eases the view
 * values toward those targets. Both canvases read the eased values. `move` checks a forward step
 * against the grid before it calls `aoMover`, while turns are accepted and reported without any
 * check.
 */
package com.norlarix.ecobotst0s.ui.vault

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norlarix.ecobotst0s.R
import com.norlarix.ecobotst0s.data.network.RespostaVault
import com.norlarix.ecobotst0s.util.GerenciadorSom
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin
import kotlinx.coroutines.delay

@Composable
fun TelaVault(
    dados: RespostaVault,
    mensagemEncontro: String? = null,
    aoMover: (String) -> Unit,
    aoVoltar: () -> Unit
) {
    // Detecção de Mapa
    val mapa = dados.mapa ?: return
    // Rows are indexed by y and columns by x, as `grade[y][x]`, and the width is always read from
    // `grade[0]`. These early returns come before any `remember`, so a missing or empty map shows
    // nothing at all.
    val grade = mapa.grade ?: return
    if (grade.isEmpty() || grade[0].isEmpty()) return

    // Posições: estado alvo (atualizado imediatamente) e estado visual (interpolado por frame)
    val startX = (dados.posicao?.x ?: 0) + 0.5
    // Adding 0.5 puts the viewer at the centre of its cell, so position (3, 2) becomes (3.5, 2.5).
    val startY = (dados.posicao?.y ?: 0) + 0.5
    // `olhandoPara` counts quarter turns. 0 faces +x and 1 faces +y, which is down the grid and is
    // labelled SUL below.
    val startDir = (dados.olhandoPara ?: 0) * (Math.PI / 2)

    // `remember` has no keys, so these start values are read only on the first composition.
    val targetX = remember { mutableDoubleStateOf(startX) }
    val targetY = remember { mutableDoubleStateOf(startY) }
    val targetDir = remember { mutableDoubleStateOf(startDir) }

    // The view values start equal to the targets, so the screen does not glide in on first show.
    val viewX = remember { mutableDoubleStateOf(targetX.doubleValue) }
    val viewY = remember { mutableDoubleStateOf(targetY.doubleValue) }
    val viewDir = remember { mutableDoubleStateOf(targetDir.doubleValue) }

    // Newest entry is kept at index 0.
    val messageLog = remember { mutableStateListOf<String>() }

    // Injeta mensagem retornada pela API ao mover
    LaunchedEffect(dados.mensagem) {
        // This effect is keyed on the text, so the same message arriving twice in a row is logged
        // only once.
        dados.mensagem?.let { if (it.isNotBlank()) messageLog.add(0, it) }
    }

    // Injeta mensagem de encontro recebida de fora da tela
    LaunchedEffect(mensagemEncontro) {
        mensagemEncontro?.let { if (it.isNotBlank()) messageLog.add(0, it) }
    }

    // Variáveis de Animação Centralizadas
    val scanY = remember { mutableFloatStateOf(0f) }
    val frameCounter = remember { mutableLongStateOf(0L) }
    val discovered = remember { mutableStateListOf<Pair<Int, Int>>() }

    // Runs until the composable leaves the composition, with about 16 ms per frame.
    LaunchedEffect(Unit) {
        while (true) {
            val lerpFactor = 0.15
            // Each frame closes 15% of the remaining gap. A one-cell step leaves 0.85, then
            // 0.7225, and so on.
            viewX.doubleValue += (targetX.doubleValue - viewX.doubleValue) * lerpFactor
            viewY.doubleValue += (targetY.doubleValue - viewY.doubleValue) * lerpFactor

            // Targets build up ±π/2 with no wrapping, so the gap is folded into [-π, π] to make
            // the view turn the short way. For target 0 and view 3π/2, the raw diff is -3π/2,
            // which folds to +π/2.
            var diff = (targetDir.doubleValue - viewDir.doubleValue)
            while (diff < -Math.PI) diff += 2 * Math.PI
            while (diff > Math.PI) diff -= 2 * Math.PI
            viewDir.doubleValue += diff * lerpFactor

            scanY.floatValue = (scanY.floatValue + 8.5f) % 300f
            // Drives the wobble of the special columns in the 3D view.
            frameCounter.longValue += 1L
            delay(16L)
        }
    }

    // Keyed on the target rather than the view, so a cell counts as discovered as soon as the move
    // is accepted. Truncating x.5 gives the cell index.
    LaunchedEffect(targetX.doubleValue, targetY.doubleValue) {
        val tx = targetX.doubleValue.toInt()
        val ty = targetY.doubleValue.toInt()
        val coord = tx to ty
        if (coord !in discovered) {
            discovered.add(coord)
            // The text key is in "row,column" order. For example, cell x=4, y=1 looks up "1,4". A
            // cell's text is logged only on its first visit.
            mapa.textos?.get("$ty,$tx")?.let { messageLog.add(0, it) }
        }
    }

    val context = LocalContext.current

    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(R.drawable.fundo_vault),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)))

        Column(modifier = Modifier.fillMaxSize()) {
            // MAINFRAME
            Column(
                modifier = Modifier.fillMaxWidth().weight(0.5f).padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val directions = listOf("LESTE", "SUL", "OESTE", "NORTE")
                // Usando a direção alvo para mostrar a direção real enquanto anima
                val index = ((Math.rint(targetDir.doubleValue / (Math.PI / 2)).toInt() % 4) + 4) % 4
                Text(
                    text = if (index in directions.indices) directions[index] else "---",
                    color = Color.Red, fontSize = 24.sp, fontWeight = FontWeight.Black,
                    fontFamily = FontFamily.Monospace, letterSpacing = 4.sp
                )

                Spacer(modifier = Modifier.height(8.dp))

                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(4.dp))
                        .border(1.dp, Color.Red.copy(alpha = 0.3f), RoundedCornerShape(4.dp))
                        .padding(12.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column {
                        // Only the four newest messages are shown.
                        messageLog.take(4).forEach { msg ->
                            Text(
                                text = "> ${msg.uppercase()}",
                                color = Color.Red.copy(alpha = 0.8f), fontSize = 12.sp,
                                fontFamily = FontFamily.Monospace, lineHeight = 16.sp
                            )
                        }
                    }
                }
            }

            // RENDERIZAÇÃO 3D
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(4f / 3f)
                    .padding(horizontal = 16.dp)
                    .clipToBounds()
                    .background(Color.Black.copy(alpha = 0.8f))
                    .border(2.dp, Color.Red.copy(alpha = 0.5f)),
                contentAlignment = Alignment.Center
            ) {
                Canvas(modifier = Modifier.fillMaxSize()) {
                    val w = size.width
                    val h = size.height
                    // 120 columns span a field of view of 1 radian, centred on the eased heading.
                    val numRays = 120
                    val rayWidth = w / numRays

                    for (i in 0 until numRays) {
                        val angle = viewDir.doubleValue - 0.5 + (i.toDouble() / numRays)
                        var dist = 0.0
                        var hit = 0
                        // Marches in 0.1-cell steps for up to 12 cells. A result of 1 means a wall
                        // ("W" or "1") or the grid edge. A result of 2 means any cell other than
                        // "E", "S" or "0". If nothing is hit, the distance ends near 12.
                        while (hit == 0 && dist < 12.0) {
                            dist += 0.1
                            val px = floor(viewX.doubleValue + cos(angle) * dist).toInt()
                            val py = floor(viewY.doubleValue + sin(angle) * dist).toInt()
                            if (px !in grade[0].indices || py !in grade.indices) hit = 1
                            else {
                                val cell = grade[py][px]
                                if (cell == "W" || cell == "1") hit = 1
                                else if (cell != "E" && cell != "S" && cell != "0") hit = 2
                            }
                        }

                        // Multiplying by the cosine of the angle from the centre removes fisheye
                        // bulge, so a flat wall draws flat.
                        val correctedDist = dist * cos(angle - viewDir.doubleValue)
                        // Column height is inversely proportional to distance. At distance 1 a
                        // column fills the canvas height, and the 0.1 floor caps it at ten times
                        // that.
                        var lineHeight = (h / correctedDist.coerceAtLeast(0.1)).toFloat()

                        // Special cells pulse by up to 15 px. The phase moves with the frame count
                        // and with the column index, which makes a wave.
                        if (hit == 2) lineHeight += (sin(frameCounter.longValue * 0.4 + i * 0.5) * 15).toFloat()

                        val startY = (h - lineHeight) / 2f
                        // Brightness fades with distance: 2 cells gives 184, and 12 cells gives 4.
                        // The clamp keeps the colour channel in 0 to 255.
                        val shade = (220 - (18 * correctedDist)).coerceIn(0.0, 255.0).toInt()

                        val brush = if (hit == 2) {
                            Brush.verticalGradient(
                                0.0f to Color.Black,
                                0.5f to Color.White,
                                1.0f to Color.Black,
                                startY = startY,
                                endY = startY + lineHeight
                            )
                        } else {
                            // The top and bottom edges use a quarter of the shade, which gives
                            // each column a rounded look.
                            Brush.verticalGradient(
                                0.0f to Color(shade / 4, 0, 0),
                                0.5f to Color(shade, 0, 0),
                                1.0f to Color(shade / 4, 0, 0),
                                startY = startY,
                                endY = startY + lineHeight
                            )
                        }

                        // The extra pixel overlaps the next column and hides seams caused by
                        // fractional widths.
                        drawRect(brush, topLeft = Offset(i * rayWidth, startY), size = Size(rayWidth + 1f, lineHeight))
                    }
                }
            }

            // CONTROLES E MINIMAPA
            Row(
                modifier = Modifier.fillMaxWidth().weight(0.5f).padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = aoVoltar, content = ComposableSingletonsTelaVault.iconeVoltarVault)
                Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Only turning left, turning right and stepping forward are offered.
                    VaultBtn("◀") { move(aoMover, grade, messageLog, targetX, targetY, targetDir, "A", context) }
                    VaultBtn("▲") { move(aoMover, grade, messageLog, targetX, targetY, targetDir, "W", context) }
                    VaultBtn("▶") { move(aoMover, grade, messageLog, targetX, targetY, targetDir, "D", context) }
                }
                Surface(
                    modifier = Modifier.size(100.dp),
                    shape = RoundedCornerShape(4.dp),
                    color = Color.Black,
                    border = BorderStroke(2.dp, Color.Red)
                ) {
                    Canvas(modifier = Modifier.fillMaxSize().padding(6.dp)) {
                        // The cell size comes from the larger grid side, so a non-square map still
                        // fits the square canvas.
                        val maxDim = maxOf(grade.size, grade[0].size)
                        val ladoCelula = size.width / maxDim
                        for (y in grade.indices) {
                            for (x in grade[0].indices) {
                                // Cells are drawn only after they have been visited.
                                if ((x to y) in discovered) {
                                    val cell = grade[y][x]
                                    val c = when (cell) {
                                        "0", "E", "S" -> Color(0xFF1A1A1A)
                                        "1", "W" -> Color.Red
                                        else -> Color.White
                                    }
                                    drawRect(c, Offset(x * ladoCelula, y * ladoCelula), Size(ladoCelula, ladoCelula))
                                }
                            }
                        }
                        // Using the eased position makes the marker glide. The 0.5 offset already
                        // centres it in its cell.
                        val playerX = (viewX.doubleValue.toFloat()) * ladoCelula
                        val playerY = (viewY.doubleValue.toFloat()) * ladoCelula
                        val canvas = drawContext.canvas
                        val path = Path().apply {
                            val t = 6.dp.toPx()
                            // A triangle with its tip at -y, which is up on screen.
                            moveTo(0f, -t); lineTo(-t/1.5f, t); lineTo(t/1.5f, t); close()
                        }
                        canvas.save(); canvas.translate(playerX, playerY)
                        // Adding 90° turns the upward tip toward +x when the heading is 0,
                        // matching the ray angle. Radians are converted to degrees here.
                        canvas.rotate(viewDir.doubleValue.toFloat() * 180f / Math.PI.toFloat() + 90f)
                        // `restore` undoes the translate and rotate, so the drawing around this
                        // marker is not shifted.
                        drawPath(path, Color.Cyan); canvas.restore()
                    }
                }
            }
        }
    }
}

/**
 * Works on a copy of the targets and writes back only what is accepted, so the animation loop and
 * the discovery effect see only valid positions.
 */
private fun move(aoMover: (String) -> Unit, grade: List<List<String>>, messageLog: SnapshotStateList<String>, targetX: MutableDoubleState, targetY: MutableDoubleState, targetDir: MutableDoubleState, cmd: String, contexto: Context) {
    var nextX = targetX.doubleValue
    var nextY = targetY.doubleValue
    var nextDir = targetDir.doubleValue
    var apiCmd = ""

    when (cmd) {
        "A" -> {
            nextDir -= Math.PI / 2
            apiCmd = "ESQUERDA"
            GerenciadorSom.tocarSfx(contexto, R.raw.sfx_vault_giro)
        }
        "D" -> {
            nextDir += Math.PI / 2
            apiCmd = "DIREITA"
            GerenciadorSom.tocarSfx(contexto, R.raw.sfx_vault_giro)
        }
        "W" -> {
            // `rint` turns the quarter-turn sines and cosines into -1, 0 or 1. For example,
            // `cos(π/2)` is about 6e-17, which rounds to 0.
            nextX += Math.rint(cos(targetDir.doubleValue))
            nextY += Math.rint(sin(targetDir.doubleValue))
            apiCmd = "FRENTE"
            GerenciadorSom.tocarSfx(contexto, R.raw.sfx_vault_passo)
        }
    }

    // Turns are committed and reported with no grid check.
    if (cmd == "A" || cmd == "D") {
        targetDir.doubleValue = nextDir
        aoMover(apiCmd)
    } else {
        // floor, not truncation: a step west of column 0 (x -0.5) lands on -1, off the grid.
        val nx = floor(nextX).toInt(); val ny = floor(nextY).toInt()
        // Validação da parede com base na grade do mapa recebido da API
        if (ny in grade.indices && nx in grade[0].indices) {
            // A step off the grid changes nothing, logs nothing and does not call `aoMover`.
            val cell = grade[ny][nx]
            // Any cell other than a wall can be walked onto, including the cells the renderer
            // shows as special.
            if (cell != "W" && cell != "1") {
                targetX.doubleValue = nextX
                targetY.doubleValue = nextY
                aoMover(apiCmd)
            } else {
                // A blocked step is only logged, and the server is not told about it.
                messageLog.add(0, "COLISÃO: OBSTÁCULO À FRENTE.")
            }
        }
    }
}

@Composable
private fun VaultBtn(text: String, onClick: () -> Unit) {
    Surface(
        modifier = Modifier.size(64.dp).clickable { onClick() },
        shape = RoundedCornerShape(8.dp),
        color = Color.Red.copy(alpha = 0.25f),
        border = BorderStroke(2.dp, Color.Red)
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(text, color = Color.Red, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold)
        }
    }
}
