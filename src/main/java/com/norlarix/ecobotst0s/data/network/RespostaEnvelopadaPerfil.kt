package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// Wrapper do perfil
@JsonClass(generateAdapter = true)
data class RespostaEnvelopadaPerfil(
    @Json(name = "sucesso") val sucesso: Boolean,
    @Json(name = "dados") val dados: Configuraue7uf5esPiloto?,
    @Json(name = "configuracoes") val configuracoesGlobais: ConfiguracoesGlobais? = null
)
