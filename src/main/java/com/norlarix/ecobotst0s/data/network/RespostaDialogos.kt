package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// Wrapper para Diálogos
@JsonClass(generateAdapter = true)
data class RespostaDialogos(
    @Json(name = "sucesso") val sucesso: Boolean,
    @Json(name = "dados") val dados: DadosNarrativos? = null
)
