package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// Wrapper do perfil
@JsonClass(generateAdapter = true)
data class RespostaEnvelopadaPerfil(
    @Json(name = "sucesso") val sucesso: Boolean,
    @Json(name = "dados") val dados: ConfiguracoesPiloto?,
    @Json(name = "configuracoes") val configuracoesGlobais: ConfiguracoesGlobais? = null
)
