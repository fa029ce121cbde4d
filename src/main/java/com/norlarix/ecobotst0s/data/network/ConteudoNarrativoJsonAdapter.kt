/*
 * Decodes and encodes ConteudoNarrativo for Moshi. fromJson reads the object key by key into
 * nullable locals and rejects an explicit null for tipo or texto as soon as it is read. After the
 * object closes, it rejects a missing tipo or texto, while nome and imagem stay null when absent.
 * toJson writes all four keys in a fixed order.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConteudoNarrativoJsonAdapter(moshi: Moshi) : JsonAdapter<ConteudoNarrativo>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("tipo", "nome", "imagem", "texto")

    /**
     * Delegate for the required tipo and texto; it can still return null for a JSON null, which
     * the callers turn into an exception.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "tipo")

    /**
     * Shared by nome and imagem, which accept JSON null and keep it as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "nome")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ConteudoNarrativo").append(')')
    }

    override fun fromJson(reader: JsonReader): ConteudoNarrativo {
        var tipo: String? = null
        var nome: String? = null
        var imagem: String? = null
        var texto: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, and a later null for tipo still
                // throws even if an earlier value was valid.
                0 -> tipo = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tipo", "tipo", reader)
                1 -> nome = nullableStringAdapter.fromJson(reader)
                2 -> imagem = nullableStringAdapter.fromJson(reader)
                3 -> texto = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("texto", "texto", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Required keys are checked only here, after endObject, so a missing key is reported only
        // once the whole object has been read, with tipo checked before texto.
        return ConteudoNarrativo(
            tipo = tipo ?: throw Util.missingProperty("tipo", "tipo", reader),
            nome = nome,
            imagem = imagem,
            texto = texto ?: throw Util.missingProperty("texto", "texto", reader)
        )
    }

    /**
     * A null instance throws instead of being written as JSON null; every property of a non-null
     * instance is written.
     */
    override fun toJson(writer: JsonWriter, value_: ConteudoNarrativo?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("tipo")
        stringAdapter.toJson(writer, value_.tipo)
        writer.name("nome")
        nullableStringAdapter.toJson(writer, value_.nome)
        writer.name("imagem")
        nullableStringAdapter.toJson(writer, value_.imagem)
        writer.name("texto")
        stringAdapter.toJson(writer, value_.texto)
        writer.endObject()
    }
}
