/*
 * Renders the inventory screen from the inventory response and the pilot profile: a status panel,
 * the current chassis with its weapon and module slots, a stock gallery, and two dialogs for item
 * details and discard confirmation. TelaInventario holds the three pieces of UI state and passes
 * them with setters into telaInventarioConteudo, which shows a spinner until both the data and the
 * profile are non-null. Item actions leave the screen only through aoAcaoItem, as an item id plus
 * one of the strings EQUIPAR, DESEQUIPAR or DESCARTAR. Discarding takes two steps: the details
 * modal moves the item into a pending-discard state, and only the confirmation dialog sends
 * DESCARTAR. Whether an item can be equipped comes from counting equipped items by type against
 * the chassis slot totals.
 */
package com.norlarix.ecobotst0s.ui.inventario

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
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
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.norlarix.ecobotst0s.R
import com.norlarix.ecobotst0s.data.network.CarcacaDetalhe
import com.norlarix.ecobotst0s.data.network.ConfiguracoesPiloto
import com.norlarix.ecobotst0s.data.network.ItemTecnico
import com.norlarix.ecobotst0s.data.network.Raridade
import com.norlarix.ecobotst0s.data.network.RespostaInventario
import com.norlarix.ecobotst0s.ui.componentes.BotaoTatico
import com.norlarix.ecobotst0s.ui.componentes.FundoCyberpunk
import com.norlarix.ecobotst0s.ui.componentes.PainelTatico
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import com.norlarix.ecobotst0s.ui.theme.verdeEco
import com.norlarix.ecobotst0s.ui.theme.vermelhoAlerta
import com.norlarix.ecobotst0s.util.ResolutorMidia

/**
 * Owns the screen's UI state through remember, so it survives recomposition but starts fresh when
 * this composable leaves and re-enters composition. Everything below receives plain values and
 * setter lambdas. Item callbacks are narrowed here: inner code works with ItemTecnico, but
 * aoAcaoItem only ever receives item.id and the action string.
 */
@Composable
fun TelaInventario(
    dados: RespostaInventario?,
    perfil: ConfiguracoesPiloto?,
    aoAcaoItem: (String, String) -> Unit // (IdItem, Ação)
) {
    // Item whose details modal is open; null means no modal is shown.
    var itemParaDetalhes by remember { mutableStateOf<ItemTecnico?>(null) }
    // Item waiting for discard confirmation; null hides the confirmation dialog. It is set in the
    // same click handler that clears itemParaDetalhes, so the next recomposition shows the
    // confirmation dialog in place of the details modal.
    var itemParaDescarte by remember { mutableStateOf<ItemTecnico?>(null) }
    // The stock tab shown: one of GaleriaEstoque's labels.
    var abaAtiva by remember { mutableStateOf("ALL") }

    // -------------------------------------------------------------------------------
    // TELA PRINCIPAL
    // -------------------------------------------------------------------------------

    FundoCyberpunk {
        // telaInventarioConteudo is a BoxScope extension, so it can only be called from inside
        // FundoCyberpunk's content lambda, which supplies that receiver.
        telaInventarioConteudo(
            dados = dados,
            perfil = perfil,
            itemParaDetalhes = itemParaDetalhes,
            abaAtiva = abaAtiva,
            onAbaChange = { abaAtiva = it },
            onItemClick = { itemParaDetalhes = it },
            onDismissModal = { itemParaDetalhes = null },
            onAcaoItem = { item, acao -> aoAcaoItem(item.id, acao) },
            itemParaDescarte = itemParaDescarte,
            onSetItemParaDescarte = { itemParaDescarte = it }
        )
    }
}

/**
 * Stateless body of the screen: it reads the state passed in and reports every change through the
 * callbacks, so it can be driven from any state holder. Nothing but the spinner is drawn while
 * either dados or perfil is still null.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BoxScope.telaInventarioConteudo(
    dados: RespostaInventario?,
    perfil: ConfiguracoesPiloto?,
    itemParaDetalhes: ItemTecnico?,
    abaAtiva: String,
    onAbaChange: (String) -> Unit,
    onItemClick: (ItemTecnico) -> Unit,
    onDismissModal: () -> Unit,
    onAcaoItem: (item: ItemTecnico, acao: String) -> Unit,
    itemParaDescarte: ItemTecnico?,
    onSetItemParaDescarte: (ItemTecnico?) -> Unit,
) {
    // The Scaffold and top bar both have transparent containers so the background drawn by
    // FundoCyberpunk stays visible; the Scaffold's padding is applied to the LazyColumn below.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = "M.A.T.eR.I.A.Ls",
                        style = TextStyle(
                            fontFamily = FontFamily.Monospace,
                            fontWeight = FontWeight.Bold
                        )
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent,
                    titleContentColor = Color.White
                )
            )
        },
        containerColor = Color.Transparent
    ) { padding ->
        if (dados != null && perfil != null) {

            // Estados derivados dos dados reais da rede
            val listaEquipados = dados.itensEquipados ?: emptyList()

            // With no chassis, both slot totals fall to 0, so the checks below reject every ARMA
            // and MODULO (0 < 0 is false), and only a CARCACA can be equipped.
            val slotsArmasMax = dados.carcacaAtual?.slotsArmas ?: 0
            val slotsModulosMax = dados.carcacaAtual?.slotsModulos ?: 0

            // Counts use exact tipo strings, so equipped items of any other type, such as the
            // chassis itself, are not counted against either slot total.
            val armasEquipadasCount = listaEquipados.count { it.tipo == "ARMA" }
            val modulosEquipadosCount = listaEquipados.count { it.tipo == "MODULO" }

            // Conteúdo Principal
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp)
            ) {
                // 1. Painel de Status do Piloto
                item {
                    // PainelStatus resolves the profile's nullable fields to display defaults
                    // before drawing.
                    PainelStatus(perfil = perfil)
                }

                // 2. Slots de Equipados
                item {
                    // The click callback is passed as aoAbrirDetalhes, so tapping an equipped
                    // item opens the same modal as the stock gallery.
                    conteudoCarcacaEEquipados(dados, listaEquipados, aoAbrirDetalhes = onItemClick)
                }

                // 3. Galeria do Estoque
                item {
                    // A null stock is shown as an empty gallery. The active tab lives in
                    // TelaInventario's state, so it is kept when the gallery scrolls out of the
                    // LazyColumn and back.
                    GaleriaEstoque(
                        estoque = dados.estoque ?: emptyList(),
                        abaAtiva = abaAtiva,
                        aoMudarAba = onAbaChange,
                        aoClicarItem = onItemClick
                    )
                }
            }

            // 4. Modal Central de Detalhes / Equipar
            if (itemParaDetalhes != null) {
                // "Equipped" is decided by id membership in itensEquipados, not by a flag on the
                // item. Opening a stock item whose id also appears among the equipped items
                // therefore offers DESEQUIPAR.
                val isEquipado = listaEquipados.any { it.id == itemParaDetalhes.id }
                // Worked case: a chassis with slotsArmas = 2 and two ARMA items equipped gives 2 <
                // 2 = false, so an unequipped weapon shows "LIBERE UM SLOT". One weapon equipped
                // gives 1 < 2 = true. A CARCACA is always allowed, and any unrecognised tipo is
                // never allowed.
                val podeEquipar = when (itemParaDetalhes.tipo) {
                    "CARCACA" -> true
                    "ARMA" -> armasEquipadasCount < slotsArmasMax
                    "MODULO" -> modulosEquipadosCount < slotsModulosMax
                    else -> false
                }

                // BotaoAcaoItem checks estaEquipado before temSlotLivre, so an equipped item
                // always gets DESEQUIPAR even when its slot type is full.
                ModalDetalhesItem(
                    item = itemParaDetalhes,
                    estaEquipado = isEquipado,
                    temSlotLivre = podeEquipar,
                    aoFechar = onDismissModal,
                    aoEquipar = { acaoEquiparItem(onAcaoItem, itemParaDetalhes, onDismissModal) },
                    aoDesequipar = { acaoDesequiparItem(onAcaoItem, itemParaDetalhes, onDismissModal) },
                    aoDescartar = {
                        acaoSelecionarDescarte(itemParaDetalhes, onSetItemParaDescarte, onDismissModal) // Dispara o alerta
                    }
                )
            }

            // 5. Diálogo de Confirmação de Descarte
            if (itemParaDescarte != null) {
                // Only the confirm button sends DESCARTAR. Dismissing the dialog or cancelling
                // just clears the pending item.
                AlertDialog(
                    onDismissRequest = { onSetItemParaDescarte(null) },
                    title = { Text("Confirmar Descarte", style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)) },
                    text = {
                        Text(
                            "Você tem certeza que deseja destruir permanentemente o item ${itemParaDescarte.nome.uppercase()}?\n\nEsta ação é irreversível.",
                            color = Color.White
                        )
                    },
                    confirmButton = {
                        Button(
                            onClick = { acaoConfirmarDescarte(onAcaoItem, itemParaDescarte, onSetItemParaDescarte) },
                            colors = ButtonDefaults.buttonColors(containerColor = vermelhoAlerta)
                        ) {
                            Text("CONFIRMAR DESCARTE", fontFamily = MaterialTheme.typography.bodyMedium.fontFamily)
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { onSetItemParaDescarte(null) }) {
                            Text("CANCELAR", fontFamily = MaterialTheme.typography.bodyMedium.fontFamily, color = Color.LightGray)
                        }
                    },
                    containerColor = Color(0xFF0D0D0D)
                )
            }
        } else {
            // Estado de Carregamento Inicial
            Box(modifier = Modifier.fillMaxSize(), Alignment.Center) {
                // Shown whenever dados or perfil is null, whether data is still loading or never
                // arrived.
                CircularProgressIndicator(color = cianoNeon)
            }
        }
    }
}

/**
 * Fills in defaults only for null fields: XP target 100, current values 0, maxima 1. A maximum
 * that arrives as 0 is passed through unchanged. Example: xpAtual 250 with xpNecessario 1000 gives
 * progressoXp 0.25.
 */
@Composable
fun PainelStatus(perfil: ConfiguracoesPiloto) {
    val xpAtual = perfil.xpAtual ?: 0L
    val xpNecessario = perfil.xpNecessario ?: 100L
    // Fração da barra de XP; zero quando não há XP necessário definido
    val progressoXp = if (xpNecessario > 0) xpAtual.toFloat() / xpNecessario else 0f
    // Current health and energy come from the profile itself, while their maxima come from
    // atributosFinais, the values after bonuses.
    val vidaAtual = perfil.vidaAtual ?: 0
    val vidaMax = perfil.atributosFinais?.vida ?: 1
    val energiaAtual = perfil.energiaAtual ?: 0
    val energiaMax = perfil.atributosFinais?.energia ?: 1

    // PainelTatico supplies the panel frame; conteudoPainelStatus draws the contents from the
    // values resolved above.
    PainelTatico {
        conteudoPainelStatus(
            perfil = perfil,
            vidaAtual = vidaAtual,
            vidaMax = vidaMax,
            energiaAtual = energiaAtual,
            energiaMax = energiaMax,
            progressoXp = progressoXp,
            xpAtual = xpAtual,
            xpNecessario = xpNecessario
        )
    }
}

/**
 * Adapter from the whole inventory response to PainelCarcacaESlots: only carcacaAtual is taken
 * from dados, and the equipped list is the one already null-defaulted by the caller.
 */
@Composable
private fun LazyItemScope.conteudoCarcacaEEquipados(
    dados: RespostaInventario,
    equipados: List<ItemTecnico>,
    aoAbrirDetalhes: (ItemTecnico) -> Unit
) {
    PainelCarcacaESlots(
        carcaca = dados.carcacaAtual,
        equipados = equipados,
        aoClicarSlot = aoAbrirDetalhes
    )
}

/**
 * Sends EQUIPAR for the item and then closes the details modal. Closing clears only the UI state,
 * so the update has to come back through new dados for the screen to change.
 */
private fun acaoEquiparItem(
    aoAcaoItem: (ItemTecnico, String) -> Unit,
    item: ItemTecnico,
    fecharDetalhes: () -> Unit
) {
    aoAcaoItem(item, "EQUIPAR")
    fecharDetalhes()
}

/**
 * Same flow as acaoEquiparItem, sending DESEQUIPAR.
 */
private fun acaoDesequiparItem(
    aoAcaoItem: (ItemTecnico, String) -> Unit,
    item: ItemTecnico,
    fecharDetalhes: () -> Unit
) {
    aoAcaoItem(item, "DESEQUIPAR")
    fecharDetalhes()
}

/**
 * Sends no action. It only stores the item as pending discard and closes the details modal, which
 * brings up the confirmation dialog.
 */
private fun acaoSelecionarDescarte(
    item: ItemTecnico,
    definirItemParaDescarte: (ItemTecnico?) -> Unit,
    fecharDetalhes: () -> Unit
) {
    definirItemParaDescarte(item)
    fecharDetalhes()
}

/**
 * The only path that sends DESCARTAR. Clearing the pending item afterwards hides the dialog, so a
 * second tap cannot send it twice from the same dialog.
 */
private fun acaoConfirmarDescarte(
    aoAcaoItem: (ItemTecnico, String) -> Unit,
    item: ItemTecnico,
    definirItemParaDescarte: (ItemTecnico?) -> Unit
) {
    aoAcaoItem(item, "DESCARTAR")
    definirItemParaDescarte(null)
}

/**
 * Status panel content: health and energy bars, a two-row grid of base and final attributes, the
 * Ecobot image and the XP bar. PainelStatus supplies the current and maximum values and the XP
 * progress.
 */
@Composable
private fun conteudoPainelStatus(
    perfil: ConfiguracoesPiloto,
    vidaAtual: Int, vidaMax: Int, energiaAtual: Int, energiaMax: Int,
    progressoXp: Float, xpAtual: Long, xpNecessario: Long
) {
    Column {
        // The left column takes all remaining width through weight(1f), while the robot image on
        // the right keeps a fixed 100dp box.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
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
                        // Example: 75/150 health gives 0.5. coerceIn keeps the bar within range,
                        // so 200/150 (1.33) draws as full.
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
                        // Same fraction and clamping as the health bar, using the energy values.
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
                val atributosFinais = perfil.atributosFinais
                // Six attributes in two rows of three. A null atributosBase or atributosFinais
                // shows 0 for that side; when both are null the bonus is 0 and no bonus text
                // appears.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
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
                // The URL is resolved from the profile's imagemDaCarcaca as an ITEM media type; if
                // loading fails, the app logo drawable is shown instead.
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
                // Level falls back to 1 when the profile has none.
                Text("NÍVEL ${perfil.nivelAtual ?: 1}", color = Color.White, fontWeight = FontWeight.Black)
                Text("$xpAtual / $xpNecessario XP", color = Color.Gray, style = MaterialTheme.typography.labelSmall)
            }
            Spacer(Modifier.height(4.dp))
            // progressoXp is clamped again here because PainelStatus does not cap it: 1200/1000 =
            // 1.2 draws as a full bar, while the text still reads 1200 / 1000 XP.
            LinearProgressIndicator(
                progress = { progressoXp.coerceIn(0f, 1f) },
                color = cianoNeon, trackColor = Color.White.copy(0.1f),
                modifier = Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp))
            )
        }
    }
}

/**
 * Shows the base value with the difference to the final value as a coloured suffix, only when it
 * is non-zero. Example: base 10 and final 14 give "10 (+4)"; final 7 gives "10 (-3)", since the
 * negative number already prints its own minus. The fixed 90dp width keeps three cells aligned per
 * row.
 */
@Composable
fun AtributoGrade(label: String, base: Int, final: Int, cor: Color) {
    val bonus = final - base
    Column(
        modifier = Modifier.width(90.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(label, color = Color.Gray, style = MaterialTheme.typography.labelSmall)
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Text("$base", color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
            if (bonus != 0) {
                val simbolo = if (bonus > 0) " (+$bonus)" else " ($bonus)"
                Text(text = simbolo, color = cor, fontSize = 9.sp, style = MaterialTheme.typography.labelSmall)
            }
        }
    }

}

/**
 * Shows a warning and no slot grids when there is no chassis. Otherwise the equipped items are
 * split by tipo into the weapon and module grids. Equipped items of other types do not appear in
 * either grid, and every filled slot opens the details modal through aoClicarSlot.
 */
@Composable
fun PainelCarcacaESlots(carcaca: CarcacaDetalhe?, equipados: List<ItemTecnico>, aoClicarSlot: (ItemTecnico) -> Unit) {
    // PAINEL TÁTICO (EQUIPADOS + CARCAÇA)
    PainelTatico {
        Text("ESTRUTURA DE CHASSI", color = cianoNeon, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
        Spacer(Modifier.height(12.dp))

        if (carcaca == null) {
            // Aviso de Carcaça Faltante
            Text("[ NENHUMA CARCACA EQUIPADA ]", modifier = Modifier.padding(16.dp), color = vermelhoAlerta)
        } else {
            // Carcaça Presente
            Row(verticalAlignment = Alignment.CenterVertically) {
                AsyncImage(model = ResolutorMidia.resolverUrl(null, ResolutorMidia.TipoMidia.ITEM), contentDescription = null, modifier = Modifier.size(64.dp).clip(RoundedCornerShape(8.dp)), placeholder = painterResource(R.drawable.fundo_login), contentScale = ContentScale.Fit)
                Spacer(Modifier.width(16.dp))
                Column {
                    Text(carcaca.nome.uppercase(), color = Color.White, fontWeight = FontWeight.Black)
                    // A null material shows as DESCONHECIDO.
                    Text("MATERIAL: ${carcaca.material ?: "DESCONHECIDO"}", color = cianoNeon, style = MaterialTheme.typography.labelSmall)
                }
            }

            Spacer(Modifier.height(16.dp))

            // Slots (Visualizando o que já esta equipado!)
            val armas = equipados.filter { it.tipo == "ARMA" }
            val modulos = equipados.filter { it.tipo == "MODULO" }

            // Mostra os "Grids" de slots
            GradeSlots(
                "ARMAS",
                carcaca.slotsArmas ?: 0,
                armas,
                aoClicarSlot
            )
            Spacer(Modifier.height(8.dp))
            GradeSlots(
                "MÓDULOS",
                carcaca.slotsModulos ?: 0,
                modulos,
                aoClicarSlot
            )
        }
    }
}

// Titled row of fixed-size slots with a used/total counter; empty slots get a dashed outline.
@Composable
fun GradeSlots(titulo: String, total: Int, itens: List<ItemTecnico>, aoClicar: (ItemTecnico) -> Unit) {
    Column {
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
            Text(titulo, color = cianoNeon.copy(0.7f), fontSize = 9.sp)
            // The counter turns red once the used slots reach the total: 2/2 and 3/2 are red, 1/2
            // is cyan. A chassis with 0 slots shows 0/0 in red.
            Text("${itens.size}/$total",
                color = if(itens.size >= total) vermelhoAlerta else cianoNeon,
                fontSize = 10.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(4.dp))
        Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(8.dp), Alignment.Top) {
            // Exactly total boxes are drawn. With total 2 and three items, the counter reads 3/2,
            // but only the first two items get a box.
            for(index in 0 until total) {
                // getOrNull yields null for indices past the list's end, which turns those boxes
                // into empty slots.
                val item = itens.getOrNull(index)
                // The box is clickable only when it holds an item, so empty slots ignore taps.
                Box(
                    modifier = Modifier
                        .size(60.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(if(item != null) Color(0xFF2A2A2A) else Color.Transparent)
                        .clickable(enabled = item != null) { item?.let { aoClicar(it) } },
                    contentAlignment = Alignment.Center
                ) {
                    if(item != null) {
                        Box(Modifier.fillMaxSize().border(1.dp, cianoNeon.copy(0.5f), RoundedCornerShape(8.dp)), contentAlignment = Alignment.TopStart) {
                            // The item's icon field is resolved through the same media resolver
                            // used for the chassis image, with the ITEM type.
                            val url = ResolutorMidia.resolverUrl(item.icone, ResolutorMidia.TipoMidia.ITEM)
                            AsyncImage(model = url, contentDescription = null, modifier = Modifier.fillMaxSize().padding(8.dp))
                        }
                    } else {
                        // The dashed outline uses raw pixel values (2px stroke, 10px dashes and
                        // gaps), so it looks thinner on denser screens, while the corner radius is
                        // converted from 8dp.
                        Canvas(Modifier.fillMaxSize()) {
                            drawRoundRect(Color.Gray.copy(0.3f), cornerRadius = CornerRadius(8.dp.toPx()), style = Stroke(width = 2f, pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f))))
                        }
                        Text("VAZIO", color = Color.Gray.copy(0.3f), fontSize = 8.sp)
                    }
                }
            }
        }
    }
}

// ─────────────────────────────────────────────
// MODAL DE DETALHES DO ITEM
// Abre ao clicar em qualquer item — equipado ou não
// Mostra ícone, nome, raridade, requisito, descrição e atributos
// Botões contextuais: equipar/desequipar/descartar
// ─────────────────────────────────────────────
@Composable
fun ModalDetalhesItem(
    item: ItemTecnico,
    estaEquipado: Boolean,
    temSlotLivre: Boolean,
    aoFechar: () -> Unit,
    aoEquipar: () -> Unit,
    aoDesequipar: () -> Unit,
    aoDescartar: () -> Unit
) {
    // Closing by back press or outside tap calls aoFechar, the same as the "FECHAR" button. The
    // dialog keeps no state: the caller decides the flags and acts on each callback.
    AlertDialog(
        onDismissRequest = aoFechar,
        containerColor = Color(0xFF0D0D0D),
        shape = RoundedCornerShape(16.dp),
        tonalElevation = 8.dp,
        modifier = Modifier.border(1.dp, corRaridade(item.raridade), RoundedCornerShape(16.dp)),
        text = { conteudoModalDetalhesItem(item, estaEquipado, aoDescartar) },
        confirmButton = { BotaoAcaoItem(estaEquipado, aoDesequipar, temSlotLivre, item, aoEquipar) },
        dismissButton = { BotaoFecharModal(aoFechar) }
    )
}

/**
 * Picks one of three outcomes in priority order: equipped gives DESEQUIPAR; otherwise a free slot
 * gives an equip button labelled by type; otherwise a plain text with no click action. Example: an
 * unequipped MODULO with no free module slot falls through to "LIBERE UM SLOT".
 */
@Composable
internal fun BotaoAcaoItem(
    estaEquipado: Boolean,
    aoDesequipar: () -> Unit,
    temSlotLivre: Boolean,
    item: ItemTecnico,
    aoEquipar: () -> Unit
) {
    if (estaEquipado) {
        BotaoTatico(
            texto = "DESEQUIPAR",
            onClick = aoDesequipar,
            corContainer = vermelhoAlerta.copy(alpha = 0.8f)
        )
    } else if (temSlotLivre) {
        // The label differs only for CARCACA, but both labels call the same aoEquipar, and so the
        // same EQUIPAR action.
        BotaoTatico(
            texto = if (item.tipo == "CARCACA") "TROCAR CHASSI" else "INSTALAR HARDWARE",
            onClick = aoEquipar
        )
    } else {
        // Text rather than a button, so nothing here can trigger an equip when no slot is free.
        Text(
            "LIBERE UM SLOT",
            color = vermelhoAlerta,
            fontSize = 12.sp,
            fontWeight = FontWeight.Black,
            modifier = Modifier.padding(8.dp)
        )
    }
}

/**
 * Uses the same aoFechar as the dialog's dismiss request, so the button, a back press and an
 * outside tap all close the dialog the same way.
 */
@Composable
internal fun BotaoFecharModal(aoFechar: () -> Unit) {
    TextButton(onClick = aoFechar) {
        Text(
            "FECHAR",
            color = Color.White.copy(alpha = 0.6f),
            fontSize = 10.sp,
            letterSpacing = 1.sp
        )
    }
}

/**
 * Border colour of the details modal for each rarity. The when has no else branch, so adding a
 * Raridade constant stops this from compiling until that constant is given a colour.
 */
fun corRaridade(raridade: Raridade): Color {
    return when (raridade) {
        Raridade.COMUM -> Color.White
        Raridade.INCOMUM -> Color.Green
        Raridade.RARO -> Color.Blue
        Raridade.EPICO -> Color.Magenta
        Raridade.LENDARIO -> Color(0xFFFFD700)
    }
}
