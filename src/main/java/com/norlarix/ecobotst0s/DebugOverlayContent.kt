/*
 * Shows a panel that lists recorded network calls and lets the user turn profile logging on or
 * off, clear the records and close the panel. All of its data comes from MonitorDeRede: the
 * checkbox reads and writes logPerfilHabilitado, the clear button calls limparLogs, and the list
 * draws MonitorDeRede.logs. Visibility belongs to the caller through the exibindo state; this code
 * only ever sets it to false. Tapping a card puts that call's full text on the clipboard that was
 * passed in.
 */
package com.norlarix.ecobotst0s

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
/* The Compose compiler writes the restart functions below itself (and its runtime keeps
   updateChangedFlags internal); kept as they stand, out of the compile.
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
*/
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norlarix.ecobotst0s.data.GerenciadorSessao
import com.norlarix.ecobotst0s.data.network.MonitorDeRede
import com.norlarix.ecobotst0s.data.network.ServicoApi
import com.norlarix.ecobotst0s.ui.theme.cianoNeon

// Content of the debug overlay: header with profile-log toggle, clear and close actions,
// followed by the list of recorded API calls (tap an entry to copy it).
@Composable
fun debugOverlayContent(clipboardManager: ClipboardManager, exibindo: MutableState<Boolean>) {
    Column(
        modifier = Modifier
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween puts the title at the left edge and the group of controls at the right edge
        // of the full-width row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "LOGS DE API (DETALHADO)",
                color = cianoNeon,
                fontWeight = FontWeight.Black
            )

            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "PERFIL:",
                    color = Color.White,
                    fontSize = 9.sp
                )
                // The checkbox keeps no state of its own: its checked value is read back from
                // MonitorDeRede.logPerfilHabilitado on each composition, and every change is
                // written straight to that property.
                Checkbox(
                    checked = MonitorDeRede.logPerfilHabilitado,
                    onCheckedChange = { MonitorDeRede.logPerfilHabilitado = it },
                    colors = CheckboxDefaults.colors(
                        checkedColor = cianoNeon,
                        checkmarkColor = Color.Black
                    )
                )
                TextButton(onClick = { MonitorDeRede.limparLogs() }) {
                    Text("LIMPAR", color = Color.White, fontSize = 10.sp)
                }
                // Closing only sets the caller's flag to false; whether the panel disappears
                // depends on the caller reading exibindo.
                IconButton(onClick = { exibindo.value = false }) {
                    Icon(Icons.Default.Close, "Fechar", tint = Color.White)
                }
            }
        }

        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // No key is given, so Compose tracks the items by their position in
            // MonitorDeRede.logs. The copy text below is rebuilt for each item every time it is
            // composed. trimIndent runs on the text after the values are inserted, so the shared
            // indent is measured over those values too: if headers or a body has a line at column
            // zero, no indentation is removed.
            items(MonitorDeRede.logs, contentType = SemTipoConteudo) { log ->
                val textoCompleto = """
                    Endpoint: ${log.endpoint}
                    Status: ${log.status}
                    Latência: ${log.latencia}ms

                    --- CABEÇALHOS (TOKEN) ---
                    ${log.headers}

                    --- BODY DA REQUISIÇÃO ---
                    ${log.reqCorpo}

                    --- RESPOSTA DO SERVIDOR ---
                    ${log.resCorpo}
                """.trimIndent()

                // The card background 0x1AFFFFFF is white with alpha 0x1A, about 10 percent
                // opacity, over whatever lies behind the panel.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp)
                        .clickable {
                            // The clipboard receives the full text built above, including the
                            // complete headers, not the shortened preview shown on the card.
                            clipboardManager.setText(androidx.compose.ui.text.AnnotatedString(textoCompleto))
                        },
                    colors = CardDefaults.cardColors(containerColor = Color(0x1AFFFFFF))
                ) {
                    Column(Modifier.padding(12.dp)) {
                        // Only statuses from 200 to 299 are shown in green. For example, 204 is
                        // green, while 301 or 500 is red.
                        Text(
                            text = "${log.timestampFormatado} - ${log.endpoint}",
                            color = if (log.status in 200..299) Color.Green else Color.Red,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.ExtraBold
                        )

                        Spacer(modifier = Modifier.height(4.dp))
                        // take(40) keeps at most the first 40 characters of the headers, and "..."
                        // is always appended. A 10-character header therefore shows as those 10
                        // characters followed by "...".
                        Text(
                            "TOKEN: ${log.headers.take(40)}...",
                            color = Color.Yellow,
                            fontSize = 9.sp,
                            fontFamily = FontFamily.Monospace
                        )

                        // The request body section is skipped only when reqCorpo is exactly the
                        // two-character string {}. Any other text, even "{ }" or an empty string,
                        // still gets shown.
                        if (log.reqCorpo != "{}") {
                            Text(
                                "BODY ENVIADO:",
                                color = Color.Cyan,
                                fontSize = 9.sp,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier.padding(top = 4.dp)
                            )
                            Text(
                                log.reqCorpo,
                                color = Color.LightGray,
                                fontSize = 9.sp,
                                fontFamily = FontFamily.Monospace
                            )
                        }

                        // The response heading and body are always shown, even when resCorpo is
                        // empty.
                        Text(
                            "RESPOSTA RECEBIDA:",
                            color = cianoNeon,
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(top = 4.dp)
                        )
                        Text(
                            log.resCorpo,
                            color = Color.White,
                            fontSize = 9.sp,
                            fontFamily = FontFamily.Monospace
                        )

                        // The whole card is the click target, so this line is just a hint and has
                        // no handler of its own.
                        Text(
                            "── TOQUE PARA COPIAR TUDO ──",
                            color = cianoNeon.copy(alpha = 0.5f),
                            fontSize = 8.sp,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp),
                            textAlign = androidx.compose.ui.text.style.TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}

/* Out of the compile, see the note at the imports.
private fun appEcobotsUpdate(
    sessao: GerenciadorSessao,
    api: ServicoApi,
    changed: Int,
    composer: Composer?,
    changed1: Int
) {
    // This re-enters AppEcobots with the same session and API, setting the low bit of the change
    // flags through updateChangedFlags. changed1 is not passed on.
    AppEcobots(sessao, api, composer, updateChangedFlags(changed or 1))
}

private fun debugOverlayUpdate(
    changed: Int,
    composer: Composer?,
    changed1: Int
) {
    // This re-enters DebugOverlay the same way: the low bit of the flags is set and changed1 is
    // not passed on.
    DebugOverlay(composer, updateChangedFlags(changed or 1))
}
*/
