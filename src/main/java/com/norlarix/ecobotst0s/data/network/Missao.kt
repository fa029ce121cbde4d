/*
 * Describes a mission received over the network, with @Json names mapping the JSON keys to Kotlin
 * properties. It also offers two helpers that parse JSON text stored inside its string fields.
 * obterCoordenadas turns the GPS string into a latitude/longitude pair, and obterLootExtras splits
 * the rewards string into fixed and random loot lists. Both use org.json and turn parse failures
 * into null or empty results rather than throwing.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.json.JSONObject

/**
 * Defaults such as nivelMinimo = 1 apply only when a key is absent; because these types are
 * nullable, an explicit JSON null yields null instead.
 */
@JsonClass(generateAdapter = true)
data class Missao(
    @Json(name = "id") val id: String,
    @Json(name = "tituloDaMissao") val titulo: String,
    @Json(name = "descricaoDaMissao") val descricao: String?,
    @Json(name = "tipoDeMissao") val tipo: TipoMissao,

    // --- Recorrência ---
    @Json(name = "tipoDeRecorrencia") val tipoRecorrencia: String? = null,

    // --- Visuais ---
    @Json(name = "imagemDoIcone") val imagemIcone: String? = null,
    @Json(name = "imagemGrande") val imagemUrl: String? = null,

    // --- Regras de Negócio ---
    @Json(name = "nivelMinimoEcobot") val nivelMinimo: Int? = 1,
    @Json(name = "custoDeEnergia") val custoEnergia: Int? = 0,
    @Json(name = "xpDeRecompensa") val xpRecompensa: Int? = 0,

    // --- Campos Dinâmicos ---
    @Json(name = "idInimigoRelacionado") val idInimigo: String? = null,
    @Json(name = "conteudoDeTexto") val conteudoTexto: String? = null,
    @Json(name = "coordenadaInicialGpsJson") val coordenadaGpsJson: String? = null,
    @Json(name = "recompensasExtrasJson") val recompensasJson: String? = null,

    @Json(name = "pontosP2P") val pontosP2P: List<PontoP2P>? = emptyList(),
    @Json(name = "requisitosExtrasJson") val requisitosExtras: List<String>? = emptyList()
) {
    fun obterCoordenadas(): Pair<Double, Double>? {
        // Null or blank text returns null without attempting to parse.
        if (coordenadaGpsJson.isNullOrBlank()) return null
        return try {
            val json = JSONObject(coordenadaGpsJson)
            // A missing lat becomes 0.0, so {"lng":10} gives (0.0, 10.0) rather than null.
            val lat = json.optDouble("lat", 0.0)
            // Aceita tanto lng quanto lon
            val lon = if (json.has("lng")) json.optDouble("lng", 0.0) else json.optDouble("lon", 0.0)

            // When both lng and lon exist, lng wins; with neither, longitude is 0.0.
            Pair(lat, lon)
        } catch (e: Exception) {
            // Malformed text such as "abc" makes the JSONObject constructor throw, so the caller
            // gets null just as for an empty field.
            null
        }
    }

    // Função blindada para desempacotar o JSON de Loot
    fun obterLootExtras(): Pair<List<LootItem>, List<LootItem>> {
        // New lists are returned even for blank or broken input, so callers never receive null.
        val fixo = mutableListOf<LootItem>()
        val aleatorio = mutableListOf<LootItem>()

        if (recompensasJson.isNullOrBlank()) return Pair(fixo, aleatorio)

        // A failure midway keeps what was parsed before it: if the third fixed entry is not an
        // object, getJSONObject throws, the first two stay, and the random list stays empty.
        try {
            val json = JSONObject(recompensasJson)

            // optJSONArray gives null for an absent key or a non-array value, so a missing "fixed"
            // section just leaves that list empty.
            val arrayFixo = json.optJSONArray("fixed")
            if (arrayFixo != null) {
                for (i in 0 until arrayFixo.length()) {
                    val obj = arrayFixo.getJSONObject(i)
                    // Fixed loot always gets chance 100; a missing quantidade becomes 0, and a
                    // missing tipo or idReferencia becomes an empty string through optString.
                    fixo.add(LootItem(
                        tipo = obj.optString("tipo"),
                        nome = obj.optString("nome", "Hardware Desconhecido"),
                        quantidade = obj.optInt("quantidade"),
                        idReferencia = obj.optString("idReferencia"),
                        chance = 100
                    ))
                }
            }

            val arrayAleatorio = json.optJSONArray("random")
            if (arrayAleatorio != null) {
                for (i in 0 until arrayAleatorio.length()) {
                    val obj = arrayAleatorio.getJSONObject(i)
                    // Random entries read chance from the JSON, which becomes 0 when absent; the
                    // other fields default as for fixed entries.
                    aleatorio.add(LootItem(
                        tipo = obj.optString("tipo"),
                        nome = obj.optString("nome", "Hardware Desconhecido"),
                        quantidade = obj.optInt("quantidade"),
                        idReferencia = obj.optString("idReferencia"),
                        chance = obj.optInt("chance")
                    ))
                }
            }
        } catch (e: Exception) {
            // Ignora caso a string venha corrompida
        }

        // The first element holds the fixed loot and the second the random loot.
        return Pair(fixo, aleatorio)
    }
}
