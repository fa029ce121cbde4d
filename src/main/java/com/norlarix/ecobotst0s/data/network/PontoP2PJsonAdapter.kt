/*
 * Converts PontoP2P to and from JSON under the keys ordemDoPonto, descricaoDoPonto and
 * coordenadasGpsJson. Reading walks the object once, matching each key by its index in options and
 * storing the value in a nullable local. The data class is built only after endObject, so key
 * order in the input does not matter. Writing emits the three keys in a fixed order.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [PontoP2P].
 */
class PontoP2PJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PontoP2P>() {

    /**
     * These positions must match the when branches in fromJson: 0 is ordem, 1 is descricao, 2 is
     * coordenadasJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "ordemDoPonto",
            "descricaoDoPonto",
            "coordenadasGpsJson",
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(
            Int::class.javaPrimitiveType!!, emptySet(), "ordem"
        )

    /**
     * One String adapter serves both descricao and coordenadasJson.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java, emptySet(), "descricao"
        )

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("PontoP2P").append(')')
    }

    override fun fromJson(reader: JsonReader): PontoP2P {
        var ordem: Int? = null
        var descricao: String? = null
        var coordenadasJson: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a known key throws at once, before the rest of the
                // object is read.
                0 -> ordem = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ordem", "ordemDoPonto", reader)
                1 -> descricao = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("descricao", "descricaoDoPonto", reader)
                2 -> coordenadasJson = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("coordenadasJson", "coordenadasGpsJson", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key absent from the object leaves its local null and throws missingProperty here; a
        // repeated key keeps its last value.
        val result = PontoP2P(
            ordem = ordem ?: throw Util.missingProperty("ordem", "ordemDoPonto", reader),
            descricao = descricao ?: throw Util.missingProperty("descricao", "descricaoDoPonto", reader),
            coordenadasJson = coordenadasJson
                ?: throw Util.missingProperty("coordenadasJson", "coordenadasGpsJson", reader)
        )

        return result
    }

    /**
     * Null input throws; callers that need nullable values must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: PontoP2P?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ordemDoPonto")
        intAdapter.toJson(writer, value_.ordem)
        writer.name("descricaoDoPonto")
        stringAdapter.toJson(writer, value_.descricao)
        writer.name("coordenadasGpsJson")
        stringAdapter.toJson(writer, value_.coordenadasJson)
        writer.endObject()
    }
}
