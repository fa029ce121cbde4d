/*
 * Holds global settings decoded from a JSON object: icon and default-image strings, two mission
 * ids and two gameplay calibration values. Each @Json name maps a snake_case key onto a camelCase
 * property. The calibration values arrive as strings, so callers must convert them to numbers
 * themselves.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this class's adapter at build time. A key missing from the JSON keeps its
 * constructor default: null for most fields, and "1.0" or "25.0" for the last two. An explicit
 * JSON null still yields null, because every property is nullable.
 */
@JsonClass(generateAdapter = true)
data class ConfiguracoesGlobais(
    @Json(name = "icon_foto") val iconFoto: String? = null,
    @Json(name = "icon_scan") val iconScan: String? = null,
    @Json(name = "icon_npc") val iconNpc: String? = null,
    @Json(name = "icon_slide") val iconSlide: String? = null,
    @Json(name = "icon_batalha") val iconBatalha: String? = null,
    @Json(name = "icon_vault") val iconVault: String? = null,
    @Json(name = "icon_corrida") val iconCorrida: String? = null,
    @Json(name = "icon_p2p") val iconP2p: String? = null,
    @Json(name = "img_default_missao") val imgDefaultMissao: String? = null,
    @Json(name = "img_default_redcore") val imgDefaultRedcore: String? = null,
    @Json(name = "img_default_carcaca") val imgDefaultCarcaca: String? = null,
    @Json(name = "img_default_npc") val imgDefaultNpc: String? = null,
    @Json(name = "img_default_slide") val imgDefaultSlide: String? = null,
    @Json(name = "img_default_arma") val imgDefaultArma: String? = null,
    @Json(name = "img_default_modulo") val imgDefaultModulo: String? = null,
    @Json(name = "img_default_caminho") val imgDefaultCaminho: String? = null,

    // --- IDS DE MISSOES ---
    @Json(name = "id_missao_de_boas_vindas") val idMissaoBoasVindas: String? = null,
    @Json(name = "id_missao_do_dia") val idMissaoDoDia: String? = null,

    // --- CALIBRAGEM DE JOGO (VALORES NUMERICOS EM STRING) ---
    @Json(name = "km_base_para_reviver") val kmParaReviver: String? = "1.0",
    @Json(name = "limite_velocidade_kmh") val limiteVelocidade: String? = "25.0"
)
