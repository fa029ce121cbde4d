/*
 * STAND-IN of the game server's rules and state, used by ServidorJogo (see its header for the API).
 * Everything lives in memory, starting from the seed file; every answer is computed from the
 * request and this state, in the app's own models (data/network), so the field names are those of
 * their @Json annotations.
 */
package stubs.servidor

import com.norlarix.ecobotst0s.data.network.AtributosPerfil
import com.norlarix.ecobotst0s.data.network.CarcacaDetalhe
import com.norlarix.ecobotst0s.data.network.ConfiguracoesGlobais
import com.norlarix.ecobotst0s.data.network.ConfiguracoesPiloto
import com.norlarix.ecobotst0s.data.network.ConteudoNarrativo
import com.norlarix.ecobotst0s.data.network.DadosBatalha
import com.norlarix.ecobotst0s.data.network.DadosNarrativos
import com.norlarix.ecobotst0s.data.network.DetalheAcao
import com.norlarix.ecobotst0s.data.network.EquipamentoCombate
import com.norlarix.ecobotst0s.data.network.FotoMural
import com.norlarix.ecobotst0s.data.network.Inimigo
import com.norlarix.ecobotst0s.data.network.ItemTecnico
import com.norlarix.ecobotst0s.data.network.MapaVault
import com.norlarix.ecobotst0s.data.network.Missao
import com.norlarix.ecobotst0s.data.network.PontoP2P
import com.norlarix.ecobotst0s.data.network.PontoTrilha
import com.norlarix.ecobotst0s.data.network.PosicaoVault
import com.norlarix.ecobotst0s.data.network.ProgressoCaminho
import com.norlarix.ecobotst0s.data.network.Recompensa
import com.norlarix.ecobotst0s.data.network.RequisicaoAtualizarPerfil
import com.norlarix.ecobotst0s.data.network.RequisicaoCompletarMissao
import com.norlarix.ecobotst0s.data.network.RequisicaoFoto
import com.norlarix.ecobotst0s.data.network.RequisicaoIniciarBatalha
import com.norlarix.ecobotst0s.data.network.RequisicaoTurno
import com.norlarix.ecobotst0s.data.network.RespostaAcao
import com.norlarix.ecobotst0s.data.network.RespostaDialogos
import com.norlarix.ecobotst0s.data.network.RespostaEnvelopadaInventario
import com.norlarix.ecobotst0s.data.network.RespostaEnvelopadaPerfil
import com.norlarix.ecobotst0s.data.network.RespostaInventario
import com.norlarix.ecobotst0s.data.network.RespostaListaMissoes
import com.norlarix.ecobotst0s.data.network.RespostaMovimentoVault
import com.norlarix.ecobotst0s.data.network.RespostaMural
import com.norlarix.ecobotst0s.data.network.RespostaTodosCaminhos
import com.norlarix.ecobotst0s.data.network.RespostaTurno
import com.norlarix.ecobotst0s.data.network.RespostaVault
import com.norlarix.ecobotst0s.data.network.ResultadoTurno
import com.norlarix.ecobotst0s.data.network.TipoMissao
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.random.Random

// ---- The seed file's shape (semente-servidor.json) ----
class Semente(
    val piloto: PilotoSemente, val patentes: List<Patente>, val configuracoes: ConfiguracoesGlobais,
    val itens: List<ItemSemente>, val inimigos: List<InimigoSemente>, val missoes: List<MissaoSemente>,
    val caminhos: List<CaminhoSemente>
)
class PilotoSemente(
    val id: String, val email: String, val senha: String, val perfil: ConfiguracoesPiloto,
    val carcaca: String, val equipados: List<String>, val estoque: List<String>
)
class Patente(val nivel: Int, val nome: String, val imagem: String)
/** A catalog item; recarga (turns of cooldown), tipoDeUso, vida and energia (what a module restores) serve battles. */
class ItemSemente(
    val item: ItemTecnico, val material: String? = null, val recarga: Int = 0,
    val tipoDeUso: String = "REUTILIZAVEL", val vida: Int = 0, val energia: Int = 0
)
class InimigoSemente(val inimigo: Inimigo, val ataque: Int, val defesa: Int, val custoAtaque: Int, val tipoDeDano: String?)
class PontoSemente(val descricao: String, val lat: Double, val lng: Double)
class Loot(val tipo: String, val nome: String, val quantidade: Int, val idReferencia: String, val chance: Int = 100)
class RecompensasSemente(val fixed: List<Loot> = emptyList(), val random: List<Loot> = emptyList())
class VaultSemente(val nome: String, val olhandoPara: Int, val grade: List<String>, val textos: Map<String, String>)
class MissaoSemente(
    val id: String, val titulo: String, val descricao: String?, val tipo: TipoMissao, val lat: Double, val lng: Double,
    val xp: Int = 0, val nivelMinimo: Int = 1, val custoEnergia: Int = 0, val inimigo: String? = null,
    val codigoQr: String? = null, val dialogos: List<ConteudoNarrativo> = emptyList(),
    val pontos: List<PontoSemente> = emptyList(), val recompensas: RecompensasSemente? = null,
    val requisitos: List<String> = emptyList(), val vault: VaultSemente? = null
)
class CaminhoSemente(val id: String, val nome: String, val descricao: String?, val tipo: String?, val missoes: List<String>)

/** An answer: HTTP status and the model object sent as JSON. */
class Resposta(val codigo: Int, val corpo: Any)

private fun ok(corpo: Any) = Resposta(200, corpo)
private fun recusa(mensagem: String, codigo: Int = 200) = Resposta(codigo, RespostaAcao(false, mensagem))

private class Batalha(
    val idMissao: String, val inimigo: InimigoSemente, val equipamentos: List<ItemSemente>,
    var vidaPiloto: Int, var energiaPiloto: Int, val vidaMax: Int, val energiaMax: Int,
    var vidaInimigo: Int, var energiaInimigo: Int
) {
    val recargas = mutableMapOf<String, Int>()
    val usados = mutableSetOf<String>()
    var encerrada = false
    var vitoria: Boolean? = null
}

private class SessaoVault(val missao: MissaoSemente, var x: Int, var y: Int, var direcao: Int) {
    val revelado = linkedSetOf("$y,$x")
}

class RegrasJogo(private val semente: Semente, private val paraJson: (Any) -> String) {
    private val piloto = semente.piloto
    private var perfil = piloto.perfil
    private var senha = piloto.senha
    private var carcaca = piloto.carcaca
    private val equipados = piloto.equipados.toMutableList()
    private val estoque = piloto.estoque.toMutableList()
    private val concluidas = mutableSetOf<String>()
    private val vitorias = mutableSetOf<String>()
    private val vaultsAtravessados = mutableSetOf<String>()
    private val encontrosVencidos = mutableSetOf<String>()
    private val mural = mutableMapOf<String, MutableList<FotoMural>>()
    private var batalha: Batalha? = null
    private var vault: SessaoVault? = null
    /** Posted photos by media path ("uploads/..."), served under the media host. */
    val midia = mutableMapOf<String, ByteArray>()

    private fun item(id: String) = semente.itens.first { it.item.id == id }
    private fun missao(id: String?) = semente.missoes.find { it.id == id }

    fun confereLogin(email: String, senhaDada: String) = email.equals(piloto.email, true) && senhaDada == senha

    // ---- Profile and configuration ----
    private fun somar(a: AtributosPerfil, b: AtributosPerfil) = AtributosPerfil(
        (a.vida ?: 0) + (b.vida ?: 0), (a.energia ?: 0) + (b.energia ?: 0), (a.ataque ?: 0) + (b.ataque ?: 0),
        (a.defesa ?: 0) + (b.defesa ?: 0), (a.velocidade ?: 0) + (b.velocidade ?: 0), (a.foco ?: 0) + (b.foco ?: 0)
    )

    private fun modificadores() = (equipados + carcaca).map { item(it).item }
        .map { AtributosPerfil(it.mVida, it.mEnergia, it.mAtaque, it.mDefesa, it.mVelocidade, it.mFoco) }
        .fold(AtributosPerfil()) { a, b -> somar(a, b) }

    private fun atributosFinais() = somar(perfil.atributosBase ?: AtributosPerfil(), modificadores())

    fun perfilAtual(): ConfiguracoesPiloto {
        val nivel = perfil.nivelAtual ?: 1
        val patente = semente.patentes.last { it.nivel <= nivel }
        return perfil.copy(
            email = piloto.email, patente = patente.nome, imagemDaPatente = patente.imagem,
            xpNecessario = 100L * nivel, carcacaEquipadaId = carcaca, imagemDaCarcaca = item(carcaca).item.icone,
            inventario = equipados + estoque, modificadores = modificadores(), atributosFinais = atributosFinais()
        )
    }

    fun obterPerfil() = ok(RespostaEnvelopadaPerfil(true, perfilAtual(), semente.configuracoes))

    fun atualizarPerfil(req: RequisicaoAtualizarPerfil): Resposta {
        if (req.nomeTatico.isBlank()) return recusa("NOME TÁTICO VAZIO")
        if (req.raioDeVisaoMetros !in 100..5000) return recusa("RAIO DE VISÃO FORA DE 100 A 5000 METROS")
        perfil = perfil.copy(nomeTatico = req.nomeTatico.trim(), raioDeVisaoMetros = req.raioDeVisaoMetros,
            volumeSfx = req.volumeSfx ?: perfil.volumeSfx, volumeBgm = req.volumeBgm ?: perfil.volumeBgm)
        if (!req.novaSenha.isNullOrBlank()) senha = req.novaSenha
        return ok(RespostaAcao(true, "PERFIL ATUALIZADO"))
    }

    // ---- Inventory ----
    fun obterInventario(): Resposta {
        val c = item(carcaca)
        val detalhe = CarcacaDetalhe(
            c.item.id, c.item.nome, c.material, c.item.slotsArmas, c.item.slotsModulos,
            c.item.mVida, c.item.mEnergia, c.item.mAtaque, c.item.mDefesa, c.item.mVelocidade, c.item.mFoco
        )
        return ok(RespostaEnvelopadaInventario(true, RespostaInventario(detalhe, equipados.map { item(it).item }, estoque.map { item(it).item })))
    }

    fun equipar(idItem: String, acao: String): Resposta {
        when (acao) {
            "DESEQUIPAR" -> {
                if (idItem == carcaca) return recusa("A CARCAÇA NÃO PODE SER REMOVIDA, SÓ TROCADA")
                if (!equipados.remove(idItem)) return recusa("ITEM NÃO ESTÁ EQUIPADO")
                estoque += idItem
                return ok(RespostaAcao(true, "${item(idItem).item.nome} DESEQUIPADO"))
            }
            "EQUIPAR" -> {
                if (idItem !in estoque) return recusa("ITEM NÃO ESTÁ NO ESTOQUE")
                val novo = item(idItem).item
                when (novo.tipo) {
                    "CARCACA" -> {
                        estoque -= idItem; estoque += carcaca; carcaca = idItem
                        // What the new chassis has no slot for goes back to stock.
                        for ((tipo, vagas) in listOf("ARMA" to (novo.slotsArmas ?: 0), "MODULO" to (novo.slotsModulos ?: 0))) {
                            val sobra = equipados.filter { item(it).item.tipo == tipo }.drop(vagas)
                            equipados -= sobra.toSet(); estoque += sobra
                        }
                    }
                    "ARMA", "MODULO" -> {
                        val c = item(carcaca).item
                        val vagas = (if (novo.tipo == "ARMA") c.slotsArmas else c.slotsModulos) ?: 0
                        if (equipados.count { item(it).item.tipo == novo.tipo } >= vagas) return recusa("SEM ESPAÇO DE ${novo.tipo} NA CARCAÇA")
                        estoque -= idItem; equipados += idItem
                    }
                    else -> return recusa("ITEM NÃO EQUIPÁVEL")
                }
                return ok(RespostaAcao(true, "${novo.nome} EQUIPADO"))
            }
        }
        return recusa("AÇÃO DESCONHECIDA: $acao")
    }

    fun descartar(idItem: String): Resposta {
        if (idItem in equipados || idItem == carcaca) return recusa("DESEQUIPE O ITEM ANTES DE DESCARTAR")
        if (!estoque.remove(idItem)) return recusa("ITEM NÃO ENCONTRADO")
        return ok(RespostaAcao(true, "${item(idItem).item.nome} DESCARTADO"))
    }

    // ---- Missions and paths ----
    private fun coordenada(lat: Double, lng: Double) = """{"lat":$lat,"lng":$lng}"""

    private fun MissaoSemente.paraMissao() = Missao(
        id = id, titulo = titulo, descricao = descricao, tipo = tipo, tipoRecorrencia = "UNICA",
        imagemIcone = "icone_${tipo.name.lowercase()}.png", imagemUrl = "missao_$id.png",
        nivelMinimo = nivelMinimo, custoEnergia = custoEnergia, xpRecompensa = xp, idInimigo = inimigo,
        conteudoTexto = descricao, coordenadaGpsJson = coordenada(lat, lng),
        recompensasJson = recompensas?.let(paraJson),
        pontosP2P = pontos.mapIndexed { i, p -> PontoP2P(i + 1, p.descricao, coordenada(p.lat, p.lng)) },
        requisitosExtras = requisitos
    )

    /** Missions not yet completed, nearest first; the app keeps those within the pilot's radius. */
    fun listarMissoes(lat: Double, lng: Double): Resposta {
        val abertas = semente.missoes.filter { it.id !in concluidas }.sortedBy { distancia(lat, lng, it.lat, it.lng) }
        return ok(RespostaListaMissoes(true, abertas.map { it.paraMissao() }, semente.configuracoes, perfil.raioDeVisaoMetros))
    }

    fun obterDialogos(id: String?): Resposta {
        val m = missao(id)?.takeIf { it.dialogos.isNotEmpty() } ?: return Resposta(404, RespostaDialogos(false))
        return ok(RespostaDialogos(true, DadosNarrativos(m.tipo.name, m.dialogos)))
    }

    fun caminhos() = ok(RespostaTodosCaminhos(true, semente.caminhos.map { c ->
        val nos = c.missoes.map { PontoTrilha(it, missao(it)!!.titulo, it in concluidas) }
        ProgressoCaminho(c.id, c.nome, c.descricao, c.tipo, 100f * nos.count { it.concluido } / nos.size, nos)
    }))

    fun completarMissao(req: RequisicaoCompletarMissao): Resposta {
        val m = missao(req.idDaMissao ?: req.idMissao) ?: return recusa("MISSÃO DESCONHECIDA")
        if (m.id in concluidas) return recusa("MISSÃO JÁ CONCLUÍDA")
        when (m.tipo) {
            TipoMissao.SCAN -> if (req.codigoLido != m.codigoQr) return recusa("CÓDIGO QR INVÁLIDO PARA ESTA MISSÃO")
            TipoMissao.BATALHA -> if (m.id !in vitorias) return recusa("BATALHA NÃO VENCIDA")
            TipoMissao.VAULT -> if (m.id !in vaultsAtravessados) {
                // A battle won at the vault's encounter reports here too: the vault goes on.
                if (m.id !in vitorias) return recusa("SAÍDA DO VAULT NÃO ALCANÇADA")
                vitorias -= m.id
                return ok(RespostaAcao(true, "ENCONTRO VENCIDO: O CAMINHO DO VAULT ESTÁ LIVRE"))
            }
            else -> {}
        }
        return concluir(m)
    }

    /** validarQrCode without a mission: the code completes the open SCAN mission it belongs to. */
    fun validarQrCode(codigo: String): Resposta {
        val m = semente.missoes.find { it.tipo == TipoMissao.SCAN && it.codigoQr == codigo && it.id !in concluidas }
            ?: return recusa("CÓDIGO NÃO RECONHECIDO")
        return concluir(m)
    }

    private fun concluir(m: MissaoSemente): Resposta {
        concluidas += m.id
        val loot = m.recompensas ?: RecompensasSemente()
        val sorte = Random(m.id.hashCode())
        val ganhos = loot.fixed + loot.random.filter { sorte.nextInt(100) < it.chance }
        val recompensas = ganhos.map { l ->
            if (l.idReferencia !in equipados && l.idReferencia !in estoque && l.idReferencia != carcaca) estoque += l.idReferencia
            val tecnico = item(l.idReferencia).item
            Recompensa(l.tipo, l.nome, l.quantidade, tecnico.icone, tecnico.raridade.name)
        }
        var nivel = perfil.nivelAtual ?: 1
        var xp = (perfil.xpAtual ?: 0L) + m.xp
        var pontos = perfil.pontosDisponiveis ?: 0
        while (xp >= 100L * nivel) { xp -= 100L * nivel; nivel++; pontos += 3 }
        val subiu = nivel > (perfil.nivelAtual ?: 1)
        perfil = perfil.copy(nivelAtual = nivel, xpAtual = xp, pontosDisponiveis = pontos)
        val mensagem = "${m.titulo.uppercase()} CONCLUÍDA: +${m.xp} XP" + if (subiu) ". NÍVEL $nivel ALCANÇADO" else ""
        return ok(RespostaAcao(true, mensagem, recompensas = recompensas,
            recompensasMissao = listOf(Recompensa("XP", "${m.xp} XP", m.xp))))
    }

    // ---- Photo mural ----
    fun enviarFoto(req: RequisicaoFoto): Resposta {
        val m = missao(req.idDaMissao) ?: return recusa("MISSÃO DESCONHECIDA")
        val bytes = try { Base64.getMimeDecoder().decode(req.imagem) } catch (e: IllegalArgumentException) { null }
        if (bytes == null || bytes.isEmpty()) return recusa("IMAGEM INVÁLIDA")
        val fotos = mural.getOrPut(m.id) { mutableListOf() }
        val caminho = "uploads/mural_${m.id}_${fotos.size + 1}.jpg"
        midia[caminho] = bytes
        fotos.add(0, FotoMural(caminho, perfil.nomeTatico ?: "", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())))
        return ok(RespostaAcao(true, "FOTO ENVIADA AO MURAL"))
    }

    /** Newest first, ten to a page, pages from 1. */
    fun fotosMural(id: String?, pagina: Int) =
        ok(RespostaMural(true, mural[id].orEmpty().drop((pagina - 1).coerceAtLeast(0) * 10).take(10)))

    // ---- Battle ----
    fun iniciarBatalha(req: RequisicaoIniciarBatalha): Resposta {
        val m = missao(req.idDaMissao)
        val idInimigo = if (req.idDoInimigo == "AUTODETECT") m?.inimigo else req.idDoInimigo
        val inimigo = semente.inimigos.find { it.inimigo.id == idInimigo } ?: return recusa("INIMIGO NÃO ENCONTRADO", 404)
        if (m == null || m.id in concluidas) return recusa("MISSÃO INDISPONÍVEL", 404)
        val finais = atributosFinais()
        val vidaMax = finais.vida ?: 100
        val energiaMax = finais.energia ?: 50
        val b = Batalha(m.id, inimigo, equipados.map { item(it) },
            min(perfil.vidaAtual ?: vidaMax, vidaMax), min(perfil.energiaAtual ?: energiaMax, energiaMax), vidaMax, energiaMax,
            inimigo.inimigo.hpMax, inimigo.inimigo.energiaMax)
        batalha = b
        val equipamentos = b.equipamentos.map {
            EquipamentoCombate(it.item.id, it.item.tipo, it.item.nome, it.item.custo ?: 0, it.tipoDeUso, it.vida, it.energia)
        }
        return ok(DadosBatalha(true, inimigo.inimigo, equipamentos))
    }

    fun executarTurno(req: RequisicaoTurno): Resposta {
        val b = batalha ?: return Resposta(409, RespostaAcao(false, "SEM BATALHA ATIVA"))
        fun resultado(sucesso: Boolean, log: List<String>, detalhes: List<DetalheAcao>) = ok(RespostaTurno(sucesso, ResultadoTurno(
            inimigoHpAtual = b.vidaInimigo, inimigoEnergiaAtual = b.energiaInimigo, pilotoHpAtual = b.vidaPiloto,
            pilotoEnergiaAtual = b.energiaPiloto, finalizada = b.encerrada, vitoria = b.vitoria, log = log,
            detalhes = detalhes, velocidadePiloto = atributosFinais().velocidade, velocidadeInimigo = b.inimigo.inimigo.velocidade,
            efeitosPiloto = emptyList(), efeitosInimigo = emptyList(), cooldowns = b.recargas.toMap()
        )))
        fun negar(motivo: String) = resultado(false, listOf(motivo), emptyList())
        if (b.encerrada) return negar("COMBATE JÁ ENCERRADO")
        val log = mutableListOf<String>()
        val detalhes = mutableListOf<DetalheAcao>()
        val nomeInimigo = b.inimigo.inimigo.nome.uppercase()
        if (req.acao == "FUGIR") {
            b.encerrada = true; b.vitoria = false
            return resultado(true, listOf("PILOTO RECUOU DO COMBATE"), listOf(DetalheAcao("P", "FUGIR", null)))
        }
        val tipo = when (req.acao) { "ATAQUE_ARMA" -> "ARMA"; "USA_MODULO" -> "MODULO"; else -> return negar("AÇÃO DESCONHECIDA: ${req.acao}") }
        val eq = b.equipamentos.find { it.item.id == req.idEquipamento && it.item.tipo == tipo } ?: return negar("$tipo NÃO INSTALADA")
        val nome = eq.item.nome.uppercase()
        b.recargas[eq.item.id]?.let { return negar("$nome EM RECARGA: $it TURNO(S)") }
        if (eq.tipoDeUso != "REUTILIZAVEL" && eq.item.id in b.usados) return negar("$nome JÁ FOI CONSUMIDO")
        val custo = eq.item.custo ?: 0
        if (custo > b.energiaPiloto) return negar("ENERGIA INSUFICIENTE PARA $nome")

        // The pilot acts: cooldowns run down one turn, then the used item's starts.
        b.energiaPiloto -= custo
        b.usados += eq.item.id
        b.recargas.replaceAll { _, t -> t - 1 }
        b.recargas.values.removeAll { it <= 0 }
        if (eq.recarga > 0) b.recargas[eq.item.id] = eq.recarga
        val finais = atributosFinais()
        if (tipo == "ARMA") {
            // The weapon's attack plus the pilot's invested attack (the final one already holds the weapons').
            val dano = max(1, (eq.item.mAtaque ?: 0) + (perfil.atributosBase?.ataque ?: 0) - b.inimigo.defesa)
            b.vidaInimigo = max(0, b.vidaInimigo - dano)
            log += "PILOTO USOU $nome: $dano DE DANO"
            detalhes += DetalheAcao("P", "ATAQUE", eq.item.tipoDeDano)
        } else {
            b.vidaPiloto = min(b.vidaMax, b.vidaPiloto + eq.vida)
            b.energiaPiloto = min(b.energiaMax, b.energiaPiloto + eq.energia)
            log += "PILOTO ATIVOU $nome: +${eq.vida} VIDA, +${eq.energia} ENERGIA"
            detalhes += DetalheAcao("P", "ATIVAR_MODULO", null)
        }

        // The enemy replies while standing: it attacks when its energy pays for it, else recharges.
        if (b.vidaInimigo == 0) {
            b.encerrada = true; b.vitoria = true; vitorias += b.idMissao
            vault?.takeIf { it.missao.id == b.idMissao }?.let { encontrosVencidos += "${it.missao.id}:${it.y},${it.x}" }
            log += "$nomeInimigo NEUTRALIZADO. VITÓRIA"
        } else if (b.energiaInimigo >= b.inimigo.custoAtaque) {
            val dano = max(1, b.inimigo.ataque - (finais.defesa ?: 0))
            b.energiaInimigo -= b.inimigo.custoAtaque
            b.vidaPiloto = max(0, b.vidaPiloto - dano)
            log += "$nomeInimigo ATACOU: $dano DE DANO"
            detalhes += DetalheAcao("R", "ATAQUE", b.inimigo.tipoDeDano)
            if (b.vidaPiloto == 0) { b.encerrada = true; b.vitoria = false; log += "PILOTO ABATIDO. DERROTA" }
        } else {
            b.energiaInimigo = min(b.inimigo.inimigo.energiaMax, b.energiaInimigo + 10)
            log += "$nomeInimigo RECARREGA ENERGIA"
            detalhes += DetalheAcao("R", "RECARREGAR", null)
        }
        return resultado(true, log, detalhes)
    }

    fun finalizarBatalha(): Resposta {
        val b = batalha ?: return recusa("SEM BATALHA ATIVA")
        batalha = null
        val texto = when (b.vitoria) { true -> "VITÓRIA REGISTRADA"; false -> "DERROTA REGISTRADA"; null -> "COMBATE ABANDONADO" }
        return ok(RespostaAcao(true, texto))
    }

    // ---- Vault: x is the column, y the row; heading 0 east, 1 south, 2 west, 3 north ----
    private fun celula(s: SessaoVault, x: Int, y: Int): String {
        val c = s.missao.vault!!.grade.getOrNull(y)?.getOrNull(x)?.toString() ?: "W"
        return if (c == "C" && "${s.missao.id}:$y,$x" in encontrosVencidos) "0" else c
    }

    fun entrarVault(idMapa: String): Resposta {
        val m = missao(idMapa)?.takeIf { it.vault != null } ?: return ok(RespostaVault(false, "VAULT DESCONHECIDO"))
        if (m.id in concluidas) return ok(RespostaVault(false, "VAULT JÁ CONCLUÍDO"))
        val v = m.vault!!
        val y = v.grade.indexOfFirst { 'E' in it }
        val s = SessaoVault(m, v.grade[y].indexOf('E'), y, v.olhandoPara)
        vault = s
        val grade = v.grade.indices.map { yy -> v.grade[yy].indices.map { xx -> celula(s, xx, yy) } }
        return ok(RespostaVault(true, "ACESSO LIBERADO: ${v.nome}", MapaVault(m.id, v.nome, grade, v.textos),
            PosicaoVault(s.x, s.y), s.direcao, s.revelado.toList()))
    }

    fun moverVault(comando: String): Resposta {
        val s = vault ?: return ok(RespostaMovimentoVault(false, "NENHUM VAULT ATIVO"))
        val rumos = listOf("LESTE", "SUL", "OESTE", "NORTE")
        when (comando) {
            "ESQUERDA", "DIREITA" -> {
                s.direcao = (s.direcao + if (comando == "DIREITA") 1 else 3) % 4
                return ok(RespostaMovimentoVault(true, "VOLTADO PARA ${rumos[s.direcao]}"))
            }
            "FRENTE" -> {
                val nx = s.x + listOf(1, 0, -1, 0)[s.direcao]
                val ny = s.y + listOf(0, 1, 0, -1)[s.direcao]
                val alvo = celula(s, nx, ny)
                if (alvo == "W" || alvo == "1") return ok(RespostaMovimentoVault(false, "PAREDE À FRENTE"))
                s.x = nx; s.y = ny; s.revelado += "$ny,$nx"
                return when (alvo) {
                    "C" -> ok(RespostaMovimentoVault(true, "HOSTIL DETECTADO", "COMBATE", "$ny,$nx"))
                    "S" -> {
                        vaultsAtravessados += s.missao.id; vault = null
                        ok(RespostaMovimentoVault(true, "SAÍDA ALCANÇADA", completado = true))
                    }
                    else -> ok(RespostaMovimentoVault(true, s.missao.vault!!.textos["$ny,$nx"] ?: "AVANÇOU PARA ($nx, $ny)"))
                }
            }
        }
        return ok(RespostaMovimentoVault(false, "COMANDO DESCONHECIDO: $comando"))
    }

    /** Metres between two points (haversine). */
    private fun distancia(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
        return 6371000.0 * 2 * atan2(sqrt(a), sqrt(1 - a))
    }
}
