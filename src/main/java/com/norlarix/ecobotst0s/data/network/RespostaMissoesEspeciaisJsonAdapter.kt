/*
 * Converts RespostaMissoesEspeciais to and from a JSON object for Moshi. fromJson walks the
 * object's keys, matches each against options by index, and keeps each value in a local variable.
 * After endObject it builds the result. Both booleans are required, while either mission may be
 * null or absent. toJson writes all four keys in a fixed order.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RespostaMissoesEspeciaisJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RespostaMissoesEspeciais>() {
    /**
     * The position of each name here is the index selectName returns in fromJson, so reordering
     * these names means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sucesso",
            "jaFezBoasVindas", "missaoBoasVindas", "missaoDiaria")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "sucesso")

    /**
     * This one nullable adapter reads and writes both missaoBoasVindas and missaoDiaria.
     */
    private val nullableMissaoAdapter: JsonAdapter<Missao?> = moshi.adapter(Missao::class.java,
            emptySet(), "missaoBoasVindas")

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("RespostaMissoesEspeciais").append(')')
    }

    override fun fromJson(reader: JsonReader): RespostaMissoesEspeciais {
        var sucesso: Boolean? = null
        var jaFezBoasVindas: Boolean? = null
        var missaoBoasVindas: Missao? = null
        var missaoDiaria: Missao? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for sucesso fails here at once instead of counting as absent; a
                // repeated key just overwrites the earlier value.
                0 -> sucesso = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sucesso",
                        "sucesso", reader)
                1 -> jaFezBoasVindas = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jaFezBoasVindas",
                        "jaFezBoasVindas", reader)
                // A JSON null and a missing key both leave missaoBoasVindas null, so the result
                // cannot tell them apart.
                2 -> missaoBoasVindas = nullableMissaoAdapter.fromJson(reader)
                3 -> missaoDiaria = nullableMissaoAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A local that is still null here means its key never appeared; for example
        // {"sucesso":true} fails on the missing jaFezBoasVindas.
        return RespostaMissoesEspeciais(
            sucesso = sucesso ?: throw Util.missingProperty("sucesso", "sucesso", reader),
            jaFezBoasVindas = jaFezBoasVindas ?: throw Util.missingProperty("jaFezBoasVindas",
                    "jaFezBoasVindas", reader),
            missaoBoasVindas = missaoBoasVindas,
            missaoDiaria = missaoDiaria
        )
    }

    override fun toJson(writer: JsonWriter, value_: RespostaMissoesEspeciais?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sucesso")
        booleanAdapter.toJson(writer, value_.sucesso)
        writer.name("jaFezBoasVindas")
        booleanAdapter.toJson(writer, value_.jaFezBoasVindas)
        writer.name("missaoBoasVindas")
        nullableMissaoAdapter.toJson(writer, value_.missaoBoasVindas)
        writer.name("missaoDiaria")
        nullableMissaoAdapter.toJson(writer, value_.missaoDiaria)
        writer.endObject()
    }
}
