/*
 * Converts PontoTrilha to and from JSON under the keys id, tituloMissao and concluido. fromJson
 * reads keys in any order into nullable locals, rejects explicit nulls as they appear and skips
 * unknown keys. Only after endObject does it check that every field was seen, and then it builds
 * the object. toJson writes the three keys in a fixed order.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [PontoTrilha].
 */
class PontoTrilhaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PontoTrilha>() {

    /**
     * Positions 0, 1 and 2 drive the when branches in fromJson, so reordering this list without
     * changing those branches would swap fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "tituloMissao",
            "concluido",
        )

    /**
     * One String adapter serves both id and titulo.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java, emptySet(), "id"
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(
            Boolean::class.javaPrimitiveType!!, emptySet(), "concluido"
        )

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("PontoTrilha").append(')')
    }

    override fun fromJson(reader: JsonReader): PontoTrilha {
        var id: String? = null
        var titulo: String? = null
        var concluido: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> titulo = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("titulo", "tituloMissao", reader)
                // concluido must be a JSON boolean; a null throws here rather than defaulting to
                // false.
                2 -> concluido = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("concluido", "concluido", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Missing keys throw missingProperty, e.g. {"id":"a","concluido":true} fails on titulo.
        val result = PontoTrilha(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            titulo = titulo ?: throw Util.missingProperty("titulo", "tituloMissao", reader),
            concluido = concluido ?: throw Util.missingProperty("concluido", "concluido", reader)
        )

        return result
    }

    /**
     * Null values throw; wrap this adapter with nullSafe() to write them.
     */
    override fun toJson(writer: JsonWriter, value_: PontoTrilha?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("tituloMissao")
        stringAdapter.toJson(writer, value_.titulo)
        writer.name("concluido")
        booleanAdapter.toJson(writer, value_.concluido)
        writer.endObject()
    }
}
