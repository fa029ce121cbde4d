/*
 * Converts Missao objects to and from JSON with Moshi, mapping JSON keys such as "tituloDaMissao"
 * or "imagemGrande" to differently named constructor parameters. fromJson reads keys in any order
 * into locals and rejects a null or absent id, titulo or tipo. It records in a bit mask which
 * properties that have defaults appeared, and that mask picks between the primary constructor and
 * Kotlin's defaults constructor, which is looked up by reflection and cached. toJson writes all
 * sixteen keys in a fixed order through the same per-type adapters.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * moshi is used only while the fields below are built, to look up the delegate adapters; it is not
 * kept.
 */
class MissaoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Missao>() {
    /**
     * selectName returns a key's position in this list, and both the when branches in fromJson and
     * the bit each branch clears depend on these positions, so adding or reordering a name means
     * updating both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "tituloDaMissao",
        "descricaoDaMissao", "tipoDeMissao", "tipoDeRecorrencia", "imagemDoIcone", "imagemGrande",
        "nivelMinimoEcobot", "custoDeEnergia", "xpDeRecompensa", "idInimigoRelacionado",
        "conteudoDeTexto", "coordenadaInicialGpsJson", "recompensasExtrasJson", "pontosP2P",
        "requisitosExtrasJson")

    /**
     * The third argument of each adapter lookup only names the property in Moshi's error messages.
     * Because this adapter returns null for a JSON null, the required fields are checked by hand.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "descricao")

    private val tipoMissaoAdapter: JsonAdapter<TipoMissao> = moshi.adapter(TipoMissao::class.java,
        emptySet(), "tipo")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "nivelMinimo")

    private val nullableListOfPontoP2PAdapter: JsonAdapter<List<PontoP2P>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PontoP2P::class.java), emptySet(), "pontosP2P")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "requisitosExtras")

    @Volatile
    private var constructorRef: Constructor<Missao>? = null

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Missao").append(')') }

    override fun fromJson(reader: JsonReader): Missao? {
        var id: String? = null
        var titulo: String? = null
        var descricao: String? = null
        var tipo: TipoMissao? = null
        var tipoRecorrencia: String? = null
        var imagemIcone: String? = null
        var imagemUrl: String? = null
        var nivelMinimo: Int? = null
        var custoEnergia: Int? = null
        var xpRecompensa: Int? = null
        var idInimigo: String? = null
        var conteudoTexto: String? = null
        var coordenadaGpsJson: String? = null
        var recompensasJson: String? = null
        var pontosP2P: List<PontoP2P>? = null
        var requisitosExtras: List<String>? = null
        // Starts with all bits set. Each property with a default clears its own bit when its key
        // is read, from position 4 (0x10) up to position 15 (0x8000). Bits 0–3 belong to id,
        // titulo, descricao and tipo, which have no default, so they are never cleared.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // An explicit JSON null throws unexpectedNull here, naming both the property and
                // the JSON key; an absent key is caught later by missingProperty.
                0 -> { id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader) } }
                1 -> { titulo = stringAdapter.fromJson(reader)
                    if (titulo == null) {
                        throw Util.unexpectedNull("titulo", "tituloDaMissao", reader) } }
                // descricao clears no bit: when the key is absent, null is passed rather than a
                // default.
                2 -> { descricao = nullableStringAdapter.fromJson(reader) }
                3 -> { tipo = tipoMissaoAdapter.fromJson(reader)
                    if (tipo == null) {
                        throw Util.unexpectedNull("tipo", "tipoDeMissao", reader) } }
                // An explicit JSON null still clears the bit, so the property ends up null instead
                // of taking its default.
                4 -> { tipoRecorrencia = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv() }
                5 -> { imagemIcone = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv() }
                6 -> { imagemUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv() }
                7 -> { nivelMinimo = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv() }
                8 -> { custoEnergia = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv() }
                9 -> { xpRecompensa = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv() }
                10 -> { idInimigo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv() }
                11 -> { conteudoTexto = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv() }
                12 -> { coordenadaGpsJson = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv() }
                13 -> { recompensasJson = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv() }
                14 -> { pontosP2P = nullableListOfPontoP2PAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv() }
                15 -> { requisitosExtras = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv() }
            } }
        // The mask equals 0xFFFF_000F only when bits 4–15 were all cleared, meaning every property
        // with a default appeared in the JSON.
        reader.endObject()
        // Every property with a default value was present: call the primary constructor directly.
        if (mask0 == 0xFFFF_000F.toInt()) { return Missao(id ?: throw Util.missingProperty("id",
            "id", reader), titulo ?: throw Util.missingProperty("titulo", "tituloDaMissao", reader),
            descricao, tipo ?: throw Util.missingProperty("tipo", "tipoDeMissao", reader),
            tipoRecorrencia, imagemIcone, imagemUrl, nivelMinimo, custoEnergia, xpRecompensa,
            idInimigo, conteudoTexto, coordenadaGpsJson, recompensasJson, pontosP2P,
            requisitosExtras) }
        // Otherwise use the synthetic defaults constructor, passing the mask of missing properties.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<Missao> = this.constructorRef ?: Missao::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, TipoMissao::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Each set bit in the mask tells the defaults constructor to ignore the passed value and
        // use the default. For example, JSON lacking "imagemGrande" and "xpDeRecompensa" gives
        // 0xFFFF_000F | 0x40 | 0x200 = 0xFFFF_024F, so imagemUrl and xpRecompensa get their
        // defaults. The trailing null fills the marker parameter.
        return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader),
            titulo ?: throw Util.missingProperty("titulo", "tituloDaMissao", reader), descricao,
            tipo ?: throw Util.missingProperty("tipo", "tipoDeMissao", reader), tipoRecorrencia,
            imagemIcone, imagemUrl, nivelMinimo, custoEnergia, xpRecompensa, idInimigo,
            conteudoTexto, coordenadaGpsJson, recompensasJson, pontosP2P, requisitosExtras,
            mask0, null)
    }

    /**
     * Properties holding null go through the writer, and whether their names are written then
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: Missao?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("tituloDaMissao")
        stringAdapter.toJson(writer, value.titulo)
        writer.name("descricaoDaMissao")
        nullableStringAdapter.toJson(writer, value.descricao)
        writer.name("tipoDeMissao")
        tipoMissaoAdapter.toJson(writer, value.tipo)
        writer.name("tipoDeRecorrencia")
        nullableStringAdapter.toJson(writer, value.tipoRecorrencia)
        writer.name("imagemDoIcone")
        nullableStringAdapter.toJson(writer, value.imagemIcone)
        writer.name("imagemGrande")
        nullableStringAdapter.toJson(writer, value.imagemUrl)
        writer.name("nivelMinimoEcobot")
        nullableIntAdapter.toJson(writer, value.nivelMinimo)
        writer.name("custoDeEnergia")
        nullableIntAdapter.toJson(writer, value.custoEnergia)
        writer.name("xpDeRecompensa")
        nullableIntAdapter.toJson(writer, value.xpRecompensa)
        writer.name("idInimigoRelacionado")
        nullableStringAdapter.toJson(writer, value.idInimigo)
        writer.name("conteudoDeTexto")
        nullableStringAdapter.toJson(writer, value.conteudoTexto)
        writer.name("coordenadaInicialGpsJson")
        nullableStringAdapter.toJson(writer, value.coordenadaGpsJson)
        writer.name("recompensasExtrasJson")
        nullableStringAdapter.toJson(writer, value.recompensasJson)
        writer.name("pontosP2P")
        nullableListOfPontoP2PAdapter.toJson(writer, value.pontosP2P)
        writer.name("requisitosExtrasJson")
        nullableListOfStringAdapter.toJson(writer, value.requisitosExtras)
        writer.endObject()
    }
}
