/*
 * Holds a battle response: a success flag, one enemy and a list of combat equipment, none of them
 * nullable.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DadosBatalha(
    @param:Json(name = "sucesso") val sucesso: Boolean,
    @param:Json(name = "inimigo") val inimigo: Inimigo,
    @param:Json(name = "equipamentos") val equipamentos: List<EquipamentoCombate>
)
