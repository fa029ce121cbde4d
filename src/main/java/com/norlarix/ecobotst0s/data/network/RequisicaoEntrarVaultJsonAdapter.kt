/*
 * Serializes RequisicaoEntrarVault as a JSON object holding only idMapa, and parses it back. Other
 * names in the input are skipped. A null or absent idMapa raises an error instead of yielding an
 * object, so the property is always non-null after parsing. toJson writes the single field through
 * the shared String adapter.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RequisicaoEntrarVaultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RequisicaoEntrarVault>() {
    private val options: JsonReader.Options = JsonReader.Options.of("idMapa")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "idMapa")

    override fun toString(): String = "GeneratedJsonAdapter(${"RequisicaoEntrarVault"})"

    override fun fromJson(reader: JsonReader): RequisicaoEntrarVault {
        var idMapa: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for idMapa throws here through unexpectedNull. When the
                // name appears more than once, the final value overwrites the earlier ones.
                0 -> idMapa = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idMapa",
                        "idMapa", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This is reached only after endObject; an object lacking idMapa, such as {}, fails here
        // through missingProperty.
        return RequisicaoEntrarVault(idMapa = idMapa ?: throw Util.missingProperty("idMapa",
                "idMapa", reader))
    }

    override fun toJson(writer: JsonWriter, value_: RequisicaoEntrarVault?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("idMapa")
        stringAdapter.toJson(writer, value_.idMapa)
        writer.endObject()
    }
}
