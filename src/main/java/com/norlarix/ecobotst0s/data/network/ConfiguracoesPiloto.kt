package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// ==========================================
// DTO DAS CONFIGURAÇÕES DO PILOTO
// ==========================================
@JsonClass(generateAdapter = true)
data class ConfiguracoesPiloto(
    // [IDENTIDADE]
    @Json(name = "nomeTatico") val nomeTatico: String? = "PILOTO_DESCONHECIDO",
    @Json(name = "email") val email: String? = "",

    // [PROGRESSÃO]
    @Json(name = "patente") val patente: String? = "RECRUTA",
    @Json(name = "imagemDaPatente") val imagemDaPatente: String? = "",
    @Json(name = "raioDeVisaoMetros") val raioDeVisaoMetros: Int? = 500,
    @Json(name = "nivelAtual") val nivelAtual: Int? = 1,
    @Json(name = "xpAtual") val xpAtual: Long? = 0L,
    @Json(name = "xpNecessario") val xpNecessario: Long? = 100L,
    @Json(name = "pontosDisponiveis") val pontosDisponiveis: Int? = 0,

    // [STATUS]
    @Json(name = "vidaAtual") val vidaAtual: Int? = 100,
    @Json(name = "energiaAtual") val energiaAtual: Int? = 50,
    @Json(name = "statusOperacional") val statusOperacional: String? = "ATIVO",
    @Json(name = "dataDeStatusDown") val dataDeStatusDown: String? = null,

    // [EQUIPAMENTO & COSMÉTICOS]
    @Json(name = "carcacaEquipadaId") val carcacaEquipadaId: String? = null,
    @Json(name = "imagemDaCarcaca") val imagemDaCarcaca: String? = null,
    @Json(name = "medalhas") val medalhas: List<String>? = emptyList(),

    // [INVENTÁRIO]
    @Json(name = "inventario") val inventario: List<String>? = emptyList(),

    // [ATRIBUTOS]
    @Json(name = "atributosBaseInvestido") val atributosBase: AtributosPerfil? = null,
    @Json(name = "modificadoresTotais") val modificadores: AtributosPerfil? = null,
    @Json(name = "atributosFinais") val atributosFinais: AtributosPerfil? = null,

    // [ÁUDIO]
    @Json(name = "volumeSfx") val volumeSfx: Int? = 100,
    @Json(name = "volumeBgm") val volumeBgm: Int? = 80
) {
    // Representação textual com o nome acentuado da classe
    override fun toString(): String =
        "ConfiguraçõesPiloto(nomeTatico=$nomeTatico, email=$email, patente=$patente" +
            ", imagemDaPatente=$imagemDaPatente, raioDeVisaoMetros=$raioDeVisaoMetros, nivelAtual=$nivelAtual" +
            ", xpAtual=$xpAtual, xpNecessario=$xpNecessario, pontosDisponiveis=$pontosDisponiveis" +
            ", vidaAtual=$vidaAtual, energiaAtual=$energiaAtual, statusOperacional=$statusOperacional" +
            ", dataDeStatusDown=$dataDeStatusDown, carcacaEquipadaId=$carcacaEquipadaId" +
            ", imagemDaCarcaca=$imagemDaCarcaca, medalhas=$medalhas, inventario=$inventario" +
            ", atributosBase=$atributosBase, modificadores=$modificadores, atributosFinais=$atributosFinais" +
            ", volumeSfx=$volumeSfx, volumeBgm=$volumeBgm)"
}
