/*
 * Converts RequisicaoTrocaEmail to and from a JSON object holding the single key novoEmail.
 * fromJson walks the object and hands the matching value to stringAdapter, and toJson writes the
 * same key back. The value may not be null in either direction.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RequisicaoTrocaEmailJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequisicaoTrocaEmail>() {
    private val options: JsonReader.Options = JsonReader.Options.of("novoEmail")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "novoEmail")

    override fun toString(): String {
        return "GeneratedJsonAdapter(RequisicaoTrocaEmail)"
    }

    override fun fromJson(reader: JsonReader): RequisicaoTrocaEmail {
        var novoEmail: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's position in options, or -1 for any key not listed
            // there.
            when (reader.selectName(options)) {
                // A JSON null fails at once. Repeated keys overwrite each other, so the last one
                // wins.
                0 -> novoEmail = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("novoEmail", "novoEmail", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A missing key is reported only here, after the whole object has been consumed.
        return RequisicaoTrocaEmail(
            novoEmail = novoEmail ?: throw Util.missingProperty("novoEmail", "novoEmail", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: RequisicaoTrocaEmail?
    ) {
        // Null values are rejected, so callers that need null must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("novoEmail")
        stringAdapter.toJson(writer, value_.novoEmail)
        writer.endObject()
    }
}
