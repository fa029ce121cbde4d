/*
 * Maps RequisicaoDescartar to a one-field JSON object keyed idItem and back. Parsing ignores any
 * other names, and it refuses both a null and a missing idItem, so a returned object never holds a
 * null id. Writing emits just that one name and value.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RequisicaoDescartarJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RequisicaoDescartar>() {
    private val options: JsonReader.Options = JsonReader.Options.of("idItem")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "idItem")

    override fun toString(): String = "GeneratedJsonAdapter(${"RequisicaoDescartar"})"

    override fun fromJson(reader: JsonReader): RequisicaoDescartar {
        var idItem: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null value is rejected here through unexpectedNull instead of being stored. If
                // idItem repeats, the last occurrence is kept.
                0 -> idItem = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idItem",
                        "idItem", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This runs after the whole object is consumed; an input without idItem ends here with
        // missingProperty.
        return RequisicaoDescartar(idItem = idItem ?: throw Util.missingProperty("idItem", "idItem",
                reader))
    }

    override fun toJson(writer: JsonWriter, value_: RequisicaoDescartar?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("idItem")
        stringAdapter.toJson(writer, value_.idItem)
        writer.endObject()
    }
}
