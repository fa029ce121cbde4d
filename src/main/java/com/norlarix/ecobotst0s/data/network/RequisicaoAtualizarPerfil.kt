package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * novaSenha and the volumes (percentages, as the profile holds them) have defaults. The other two
 * must be supplied.
 */
@JsonClass(generateAdapter = true)
data class RequisicaoAtualizarPerfil(
    @Json(name = "nomeTatico") val nomeTatico: String,
    @Json(name = "raioDeVisaoMetros") val raioDeVisaoMetros: Int,
    @Json(name = "novaSenha") val novaSenha: String? = null,
    @Json(name = "volumeSfx") val volumeSfx: Int? = null,
    @Json(name = "volumeBgm") val volumeBgm: Int? = null
)
