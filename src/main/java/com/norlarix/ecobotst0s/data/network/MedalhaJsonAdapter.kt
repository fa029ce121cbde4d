/*
 * Converts Medalha objects to and from JSON with Moshi, mapping JSON keys such as nomeDaMedalha
 * and imagemDoIcone onto the Kotlin properties nome and iconeUrl. Reading walks the object once
 * and matches each key against a fixed options table. The Medalha is built only after the closing
 * brace, once all five fields have been seen. Writing emits the same five keys in a fixed order,
 * and one String adapter serves every field.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MedalhaJsonAdapter(moshi: Moshi) : JsonAdapter<Medalha>() {

    /**
     * Order matters: selectName returns the index in this list, and the when branches 0 to 4 in
     * fromJson depend on it, so "bonusPassivo" yields 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "nomeDaMedalha", "descricaoDaMedalha", "bonusPassivo", "imagemDoIcone")

    /**
     * Shared by all five fields, since each is a non-null string.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun toString(): String = buildString(29) { append("GeneratedJsonAdapter(").append("Medalha").append(')') }

    override fun fromJson(reader: JsonReader): Medalha? {
        // Each local stays null until its key is read, so after the loop a null means the key
        // never appeared.
        var localId: String? = null; var localNome: String? = null; var localDesc: String? = null; var localBonus: String? = null; var localUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their value, so extra fields do
            // not break parsing; a repeated key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                // A key that is present with an explicit JSON null fails here at once, while an
                // absent key fails only after the loop.
                0 -> { localId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader) }
                1 -> { localNome = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nome", "nomeDaMedalha", reader) }
                2 -> { localDesc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("descricao", "descricaoDaMedalha", reader) }
                3 -> { localBonus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bonusPassivo", "bonusPassivo", reader) }
                4 -> { localUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconeUrl", "imagemDoIcone", reader) }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Any of the five keys still missing at this point throws instead of producing a partial
        // Medalha.
        return Medalha(
            id = localId ?: throw Util.missingProperty("id", "id", reader),
            nome = localNome ?: throw Util.missingProperty("nome", "nomeDaMedalha", reader),
            descricao = localDesc ?: throw Util.missingProperty("descricao", "descricaoDaMedalha", reader),
            bonusPassivo = localBonus ?: throw Util.missingProperty("bonusPassivo", "bonusPassivo", reader),
            iconeUrl = localUrl ?: throw Util.missingProperty("iconeUrl", "imagemDoIcone", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Medalha?) {
        // Null is rejected; callers that need to write null must use the nullSafe wrapper.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id"); stringAdapter.toJson(writer, value_.id)
        writer.name("nomeDaMedalha"); stringAdapter.toJson(writer, value_.nome)
        writer.name("descricaoDaMedalha"); stringAdapter.toJson(writer, value_.descricao)
        writer.name("bonusPassivo"); stringAdapter.toJson(writer, value_.bonusPassivo)
        writer.name("imagemDoIcone"); stringAdapter.toJson(writer, value_.iconeUrl)
        writer.endObject()
    }
}
