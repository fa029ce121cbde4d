/*
 * Reads and writes RequisicaoConfirmarEmail as a JSON object with one required string, codigo.
 * fromJson skips unknown names and fails both when codigo is JSON null and when it is absent, so
 * any object it returns carries a non-null code. toJson writes that single name through the same
 * String adapter.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RequisicaoConfirmarEmailJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RequisicaoConfirmarEmail>() {
    private val options: JsonReader.Options = JsonReader.Options.of("codigo")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "codigo")

    override fun toString(): String = "GeneratedJsonAdapter(${"RequisicaoConfirmarEmail"})"

    override fun fromJson(reader: JsonReader): RequisicaoConfirmarEmail {
        var codigo: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws here at once through unexpectedNull, so a null value gives a
                // different error from an absent one.
                0 -> codigo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("codigo",
                        "codigo", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // codigo is still null only if the name never appeared, for example in the body {}, and
        // missingProperty is thrown then.
        return RequisicaoConfirmarEmail(codigo = codigo ?: throw Util.missingProperty("codigo",
                "codigo", reader))
    }

    override fun toJson(writer: JsonWriter, value_: RequisicaoConfirmarEmail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("codigo")
        stringAdapter.toJson(writer, value_.codigo)
        writer.endObject()
    }
}
