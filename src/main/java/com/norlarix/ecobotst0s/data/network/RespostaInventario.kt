package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// ✅ RESPOSTA INVENTÁRIO (com campos opcionais tolerantes)
@JsonClass(generateAdapter = true)
data class RespostaInventario(
    @Json(name = "carcacaAtual") val carcacaAtual: CarcacaDetalhe? = null,
    @Json(name = "equipados") val itensEquipados: List<ItemTecnico>? = emptyList(),
    @Json(name = "estoque") val estoque: List<ItemTecnico>? = emptyList()
)
