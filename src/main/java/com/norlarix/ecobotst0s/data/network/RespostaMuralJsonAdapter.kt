/*
 * Converts RespostaMural to and from a JSON object for Moshi. fromJson matches each key by index
 * against options, skips unknown keys with their values, and builds the result only after
 * endObject. Both properties are required, so a null value fails as soon as it is read, and a
 * missing key fails at construction. toJson writes sucesso and then fotos.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RespostaMuralJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RespostaMural>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sucesso", "fotos")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "sucesso")

    /**
     * The list's element type is built at runtime with Types, so each element of fotos is
     * converted by whatever adapter Moshi holds for FotoMural.
     */
    private val listOfFotoMuralAdapter: JsonAdapter<List<FotoMural>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, FotoMural::class.java),
            emptySet(), "fotos")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("RespostaMural").append(')')
    }

    override fun fromJson(reader: JsonReader): RespostaMural {
        var sucesso: Boolean? = null
        var fotos: List<FotoMural>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> sucesso = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sucesso",
                        "sucesso", reader)
                // A JSON null for fotos throws, but an empty array is accepted and yields an empty
                // list.
                1 -> fotos = listOfFotoMuralAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fotos",
                        "fotos", reader)
            }
        }
        reader.endObject()
        // Failing here means the key never appeared; for example {"fotos":[]} throws because
        // sucesso is missing.
        return RespostaMural(
            sucesso = sucesso ?: throw Util.missingProperty("sucesso", "sucesso", reader),
            fotos = fotos ?: throw Util.missingProperty("fotos", "fotos", reader)
        )
    }

    /**
     * A null value cannot be written directly; callers must wrap this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: RespostaMural?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sucesso")
        booleanAdapter.toJson(writer, value_.sucesso)
        writer.name("fotos")
        listOfFotoMuralAdapter.toJson(writer, value_.fotos)
        writer.endObject()
    }
}
