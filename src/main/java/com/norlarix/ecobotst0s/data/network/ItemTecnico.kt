package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// Os parâmetros opcionais têm valor padrão para JSONs que venham incompletos.
@JsonClass(generateAdapter = true)
data class ItemTecnico(
    @Json(name = "idItem") val id: String,
    @Json(name = "tipoDoItem") val tipo: String,
    @Json(name = "nome") val nome: String,
    @Json(name = "icone") val icone: String? = null,
    @Json(name = "raridade") val raridade: Raridade,

    // Campos opcionais: nullable e com valor padrão
    @Json(name = "nivelMinimo") val nivelMinimo: Int? = 1,
    @Json(name = "descricaoDoEfeito") val descricao: String? = "",
    @Json(name = "mVida") val mVida: Int? = 0,
    @Json(name = "mEnergia") val mEnergia: Int? = 0,
    @Json(name = "mAtaque") val mAtaque: Int? = 0,
    @Json(name = "mDefesa") val mDefesa: Int? = 0,
    @Json(name = "mVelocidade") val mVelocidade: Int? = 0,
    @Json(name = "mFoco") val mFoco: Int? = 0,

    // Campos de Slot/Demais
    @Json(name = "tipoDeDano") val tipoDeDano: String? = null,
    @Json(name = "custo") val custo: Int? = 0,
    @Json(name = "quantidadeDeEspacosDeArmas") val slotsArmas: Int? = 0,
    @Json(name = "quantidadeDeEspacosDeModulos") val slotsModulos: Int? = 0
)
