/*
 * Converts the JSON object {"itens": [...]} to and from InventarioPiloto, handing each list
 * element to the adapter that the given Moshi resolves for ItemInventario.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class InventarioPilotoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InventarioPiloto>() {
    /**
     * selectName below returns 0 for "itens" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("itens")

    /**
     * Resolved once, when the adapter is built, and reused for every read and write.
     */
    private val listOfItemInventarioAdapter: JsonAdapter<List<ItemInventario>> =
        moshi.adapter<List<ItemInventario>>(
            Types.newParameterizedType(
                MutableList::class.java,
                ItemInventario::class.java
            ),
            emptySet(), "itens"
        )

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("InventarioPiloto").append(')')
    }

    /**
     * If "itens" appears more than once, the last value is kept. An explicit null throws
     * unexpectedNull at once. A missing key throws missingProperty only after the whole object has
     * been read.
     */
    override fun fromJson(reader: JsonReader): InventarioPiloto {
        var itens: List<ItemInventario>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    itens = listOfItemInventarioAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itens",
                        "itens", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return InventarioPiloto(
            itens = itens ?: throw Util.missingProperty("itens", "itens", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: InventarioPiloto?) {
        // Null values cannot be written here; callers must wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("itens")
        listOfItemInventarioAdapter.toJson(writer, value_.itens)
        writer.endObject()
    }
}
