/*
 * Action response with a success flag, optional texts and optional reward lists.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RespostaAcao(
    @Json(name = "sucesso") val sucesso: Boolean,
    @Json(name = "mensagem") val mensagem: String? = null,
    @Json(name = "erro") val erro: String? = null,
    @Json(name = "recompensas") val recompensas: List<Recompensa>? = null,
    @Json(name = "recompensasMissao") val recompensasMissao: List<Recompensa>? = null
) {
    /**
     * Falls back in order: mensagem, then erro, then a fixed text. For example, with mensagem null
     * and erro "X", it returns "X".
     */
    fun obterTextoExibicao(): String = mensagem ?: erro ?: "OPERACAO CONCLUIDA"
}
