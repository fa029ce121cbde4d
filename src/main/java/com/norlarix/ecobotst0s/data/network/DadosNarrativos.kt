package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// ----- CLASSES DE DADOS -----

@JsonClass(generateAdapter = true)
data class DadosNarrativos(
    @param:Json(name = "tipoDeMissao") val tipoDeMissao: String,
    @param:Json(name = "conteudo") val conteudo: List<ConteudoNarrativo>
)
