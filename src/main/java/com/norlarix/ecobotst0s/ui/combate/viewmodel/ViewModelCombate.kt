/*
 * Keeps the Compose-observable state of a battle screen and updates it from battle API responses.
 * prepararArena starts the battle and seeds the displayed stats. processarComando and fugir both
 * go through enviarComandoTactico, which sends one turn and, on success, plays back the returned
 * log line by line with timed animations. The processando flag is raised for each request and its
 * playback, and enviarComandoTactico ignores new commands while it is set or before any battle
 * data has loaded. The animation helpers switch a flag or color on and then off after a fixed
 * delay, so the UI only has to observe that state.
 */
package com.norlarix.ecobotst0s.ui.combate.viewmodel

import android.util.Log
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlarix.ecobotst0s.data.network.DadosBatalha
import com.norlarix.ecobotst0s.data.network.DetalheAcao
import com.norlarix.ecobotst0s.data.network.RequisicaoIniciarBatalha
import com.norlarix.ecobotst0s.data.network.RequisicaoTurno
import com.norlarix.ecobotst0s.data.network.ResultadoTurno
import com.norlarix.ecobotst0s.data.network.ServicoApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ViewModelCombate(private val servicoApi: ServicoApi) : ViewModel() {

    // --- ESTADOS DE DADOS ---
    var dadosBatalha by mutableStateOf<DadosBatalha?>(null)
    /**
     * Set at the start of playback, before any log line is shown.
     */
    var resultadoUltimoTurno by mutableStateOf<ResultadoTurno?>(null)
    /**
     * Stays true through the network call and the whole playback, because playback suspends inside
     * the same coroutine.
     */
    var processando by mutableStateOf(false)

    // --- ESTADOS DE INTERFACE (UI) ---
    val logTatico = mutableStateListOf<String>()
    /**
     * Rebuilt from scratch by atualizarTimeline. It is not derived from the speed values.
     */
    val timelineProximosTurnos = mutableStateListOf<Boolean>()

    // --- ESTADOS DE ANIMAÇÃO ---
    var efeitoTremorInimigo by mutableStateOf(false)
    var efeitoTremorPiloto by mutableStateOf(false)
    var efeitoSlideEsquiva by mutableStateOf(false)
    var animacaoAtaqueInimigo by mutableStateOf(false)
    var animacaoEsquivaInimigo by mutableStateOf(false)
    var flashElementar by mutableStateOf<Color?>(null)

    // --- STATUS DE EXIBIÇÃO ---
    var velocidadePiloto by mutableIntStateOf(100)
    var velocidadeInimigo by mutableIntStateOf(100)
    /**
     * The displayed HP and energy values lag behind the server until the last log line of a turn
     * has been played.
     */
    var hpPilotoExibido by mutableIntStateOf(100)
    var enPilotoExibido by mutableIntStateOf(50)
    var hpInimigoExibido by mutableIntStateOf(100)
    var enInimigoExibido by mutableIntStateOf(30)

    // --- EFEITOS ATIVOS E RECARGAS ---
    var efeitosPiloto by mutableStateOf<List<String>>(emptyList())
    var efeitosInimigo by mutableStateOf<List<String>>(emptyList())
    var cooldownsAtivos by mutableStateOf<Map<String, Int>>(emptyMap())

    // Inventário Itens Únicos
    val itensUsadosNaBatalha = mutableStateListOf<String>()

    /**
     * This call does not check processando. It only sets the flag for the duration of its own
     * request.
     */
    fun prepararArena(idMissao: String) {
        viewModelScope.launch {
            processando = true
            try {
                val resp = servicoApi.iniciarBatalha(RequisicaoIniciarBatalha("AUTODETECT", idMissao))
                if (resp.isSuccessful) {
                    // If the body is empty, the coroutine exits early, but the finally block still
                    // clears processando.
                    val corpo = resp.body() ?: return@launch
                    dadosBatalha = corpo
                    // The enemy speed falls back to 100 when it is missing. The pilot values are
                    // reset to fixed numbers rather than read from the response.
                    velocidadeInimigo = corpo.inimigo.velocidade ?: 100
                    hpPilotoExibido = 100
                    enPilotoExibido = 50
                    hpInimigoExibido = corpo.inimigo.hpMax
                    enInimigoExibido = corpo.inimigo.energiaMax

                    atualizarTimeline()
                    logTatico.add("CONEXÃO ESTABELECIDA. ALVO: ${corpo.inimigo.nome}")
                }
            } catch (e: Exception) {
                logTatico.add("FALHA DE COMUNICAÇÃO")
            } finally {
                processando = false
            }
        }
    }


        /**
         * An id that matches no equipment leaves eq null. Any type other than "ARMA", including
         * null, is sent as "USA_MODULO".
         */
        fun processarComando(idEquipamento: String) {
            // Descobre o tipo do equipamento clicado
            val eq = dadosBatalha?.equipamentos?.find { it.id == idEquipamento }

            // Se for ARMA, chama ataque. Se for Módulo, chama usa_modulo.
            val acao = if (eq?.tipo == "ARMA") "ATAQUE_ARMA" else "USA_MODULO"

            // Chama a função principal
            enviarComandoTactico(acao, idEquipamento)
        }

        fun fugir() {
            enviarComandoTactico("FUGIR")
        }

        // --- AÇÃO PRINCIPAL ---
        fun enviarComandoTactico(acao: String, idEquipamento: String? = null) {
            if (processando || dadosBatalha == null) return

            viewModelScope.launch {
                processando = true
                try {
                    val req = RequisicaoTurno(acao, idEquipamento)
                    val resp = servicoApi.executarTurno(req)

                    if (!resp.isSuccessful) {
                        // Uses the error body when there is one. Otherwise it falls back to the
                        // status code, for example "Erro HTTP 500".
                        val erroMsg = resp.errorBody()?.string() ?: "Erro HTTP ${resp.code()}"
                        logTatico.add("ERRO NO SERVIDOR: $erroMsg")
                        Log.e("Ecobots", "Erro API Batalha: $erroMsg")
                    } else if (resp.body()?.sucesso == true) {
                        // The not-null assertion holds here, because sucesso == true already
                        // required a non-null body.
                        val resultado = resp.body()!!.resultado

                        // Registra item único usado
                        if (idEquipamento != null) {
                            val eqUso = dadosBatalha?.equipamentos?.find { it.id == idEquipamento }
                            // Items whose tipoUso is "UNICO" or "UNICO_BATALHA" are recorded once.
                            // The contains check stops duplicates.
                            if (eqUso?.tipoUso == "UNICO" || eqUso?.tipoUso == "UNICO_BATALHA") {
                                if (!itensUsadosNaBatalha.contains(idEquipamento)) {
                                    itensUsadosNaBatalha.add(idEquipamento)
                                }
                            }
                        }

                        // Atualiza Velocidades e Fluxo
                        velocidadePiloto = resultado.velocidadePiloto ?: velocidadePiloto
                        // A null speed in the result keeps the previous value instead of resetting
                        // it.
                        velocidadeInimigo = resultado.velocidadeInimigo ?: velocidadeInimigo

                        // Awaited before finally runs, so commands stay blocked until every log
                        // line has played.
                        executarSequenciaTurno(resultado)

                    } else {
                        val erro = resp.body()?.resultado?.log?.firstOrNull() ?: "Ação Inválida"
                        logTatico.add("RECUSADO: $erro")
                    }
                } catch (e: Exception) {
                    logTatico.add("ERRO DE COMUNICAÇÃO TÁTICA: ${e.message}")
                    Log.e("Ecobots", "Exceção no Combate", e)
                } finally {
                    processando = false
                }
            }
        }

    private suspend fun executarSequenciaTurno(resultado: ResultadoTurno) {
        resultadoUltimoTurno = resultado

        // Atualiza Dados de Status
        cooldownsAtivos = resultado.cooldowns ?: emptyMap()
        efeitosPiloto = resultado.efeitosPiloto ?: emptyList()
        efeitosInimigo = resultado.efeitosInimigo ?: emptyList()

        // Log lines and detalhes are matched by index, so a line with no detail at its index gets
        // no animation. Each line costs its animation time plus 900 ms. For example, three plain
        // lines take at least 2700 ms.
        for ((index, item) in resultado.log.withIndex()) {
            logTatico.add(item)
            val detalhe = resultado.detalhes.getOrNull(index)
            if (detalhe != null) processarAnimacaoAcao(detalhe)

            // Na última mensagem do loop, atualizamos HP e energia exibidos
            if (index == resultado.log.size - 1) {
                hpPilotoExibido = resultado.pilotoHpAtual
                enPilotoExibido = resultado.pilotoEnergiaAtual
                hpInimigoExibido = resultado.inimigoHpAtual
                enInimigoExibido = resultado.inimigoEnergiaAtual
            }

            delay(900)
        }
        atualizarTimeline()
    }

    /**
     * Only "ATAQUE" reaches the elemental flash below. "MISS", "ATIVAR_MODULO" and unknown actions
     * return early.
     */
    private suspend fun processarAnimacaoAcao(acao: DetalheAcao) {
        // Só ataques seguem para o flash elementar
        when (acao.acao) {
            "ATAQUE" -> {
                if (acao.autor == "P") {
                    acionarTremorInimigo()
                } else {
                    // The enemy attack animation (400 ms) finishes before the pilot shake (200 ms)
                    // starts, because each call suspends in turn.
                    acionarAtaqueInimigo()
                    acionarTremorPiloto()
                }
            }
            "MISS" -> {
                // An author of "R" plays the enemy dodge. Any other author plays the pilot slide.
                if (acao.autor == "R") acionarEsquivaInimigo() else acionarSlideEsquiva()
                return
            }
            "ATIVAR_MODULO" -> {
                acionarFlash(Color.Cyan.copy(alpha = 0.2f))
                return
            }
            else -> return
        }

        // An attack with no element produces no flash.
        val elemento = acao.elemento ?: return
        // Cores Elementares
        val cor = when(elemento) {
            "CHEMICAL" -> Color.Green
            "FOGO", "THERMAL" -> Color.Red
            "ELECTRIC", "EMP" -> Color.Cyan
            else -> Color.White
        }
        // Element flashes use alpha 0.3, while module activation uses 0.2.
        acionarFlash(cor.copy(alpha = 0.3f))
    }

    private fun atualizarTimeline() {
        timelineProximosTurnos.clear()
        // Indices 0 to 5 give true, false, true, false, true, false.
        for (i in 0 until 6) timelineProximosTurnos.add(i % 2 == 0)
    }

    // --- ANIMAÇÕES ---
    private suspend fun acionarTremorInimigo() {
        // Eight on/off cycles of 30 ms each give about 480 ms of shaking.
        repeat(8) {
            efeitoTremorInimigo = true
            delay(30)
            efeitoTremorInimigo = false
            delay(30)
        }
    }
    private suspend fun acionarTremorPiloto() {
        efeitoTremorPiloto = true
        delay(200)
        efeitoTremorPiloto = false
    }
    private suspend fun acionarSlideEsquiva() {
        efeitoSlideEsquiva = true
        delay(300)
        efeitoSlideEsquiva = false
    }
    private suspend fun acionarAtaqueInimigo() {
        animacaoAtaqueInimigo = true
        delay(400)
        animacaoAtaqueInimigo = false
    }
    private suspend fun acionarEsquivaInimigo() {
        animacaoEsquivaInimigo = true
        delay(400)
        animacaoEsquivaInimigo = false
    }
    /**
     * The flash is cleared back to null after 100 ms, so only a brief overlay shows.
     */
    private suspend fun acionarFlash(cor: Color) {
        flashElementar = cor
        delay(100)
        flashElementar = null
    }

    /**
     * aoFinalizar runs after the finish call returns, even when that call throws, since the
     * exception is caught and logged.
     */
    fun encerrarCombate(aoFinalizar: () -> Unit) {
        viewModelScope.launch {
            try { servicoApi.finalizarBatalha("SESSAO_ATIVA") } catch (e: Exception) { logTatico.add("ERRO AO SINCRONIZAR FINALIZAÇÃO: ${e.message}") }
            aoFinalizar()
        }
    }
}
