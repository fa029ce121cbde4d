/*
 * Converts RespostaTurno to and from JSON with Moshi, passing sucesso to a Boolean adapter and
 * resultado to a ResultadoTurno adapter fetched from the Moshi instance. Neither property has a
 * default, so fromJson needs no mask or reflective constructor. It collects both values and calls
 * the primary constructor directly.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [RespostaTurno]. Both fields are required.
 */
class RespostaTurnoJsonAdapter(moshi: Moshi) : JsonAdapter<RespostaTurno>() {

    /**
     * Position in this list is the index selectName returns: 0 for sucesso, 1 for resultado.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sucesso", "resultado")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "sucesso")
    private val resultadoTurnoAdapter: JsonAdapter<ResultadoTurno> = moshi.adapter(ResultadoTurno::class.java, emptySet(), "resultado")

    override fun fromJson(reader: JsonReader): RespostaTurno {
        var sucesso: Boolean? = null
        var resultado: ResultadoTurno? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    sucesso = booleanAdapter.fromJson(reader)
                    if (sucesso == null) throw Util.unexpectedNull("sucesso", "sucesso", reader)
                }
                1 -> {
                    // A repeated key overwrites the earlier value. A JSON null fails at once
                    // instead of waiting for the final check.
                    resultado = resultadoTurnoAdapter.fromJson(reader)
                    if (resultado == null) throw Util.unexpectedNull("resultado", "resultado", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, which throws missingProperty naming
        // that field.
        return RespostaTurno(
            sucesso = sucesso ?: throw Util.missingProperty("sucesso", "sucesso", reader),
            resultado = resultado ?: throw Util.missingProperty("resultado", "resultado", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: RespostaTurno?): Unit {
        // Only non-null values are written. Callers needing null output must wrap the adapter as
        // the message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sucesso")
        booleanAdapter.toJson(writer, value.sucesso)
        writer.name("resultado")
        resultadoTurnoAdapter.toJson(writer, value.resultado)
        writer.endObject()
    }

    /**
     * 21 characters of prefix, 13 of class name and 1 parenthesis give the capacity of 35.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("RespostaTurno").append(')')
    }
}
