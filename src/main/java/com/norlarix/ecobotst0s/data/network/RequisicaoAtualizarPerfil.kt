package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only novaSenha has a default. The other two must be supplied.
 */
@JsonClass(generateAdapter = true)
data class RequisicaoAtualizarPerfil(
    @Json(name = "nomeTatico") val nomeTatico: String,
    @Json(name = "raioDeVisaoMetros") val raioDeVisaoMetros: Int,
    @Json(name = "novaSenha") val novaSenha: String? = null
)
