package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// Resposta de lista de missões
@JsonClass(generateAdapter = true)
data class RespostaListaMissoes(
    @Json(name = "sucesso") val sucesso: Boolean,
    @Json(name = "missoes") val missoes: List<Missao>,
    @Json(name = "configuracoes") val configuracoes: ConfiguracoesGlobais? = null,
    @Json(name = "raioDeVisaoMetros") val raioDeVisaoMetros: Int? = null
)
