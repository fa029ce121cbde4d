/*
 * Reads and writes a DadosBatalha as a JSON object with keys sucesso, inimigo and equipamentos.
 * The enemy and the equipment list go to adapters taken from the Moshi instance at construction,
 * so nested parsing follows whatever those adapters do. fromJson collects each key into a nullable
 * local and skips unknown keys. It constructs the result after endObject and throws if any key is
 * absent or explicitly null. toJson writes the three keys in that fixed order.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DadosBatalhaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DadosBatalha>() {
    /**
     * Positions 0, 1 and 2 here are the branch numbers used in fromJson, so reordering this list
     * means reordering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sucesso", "inimigo", "equipamentos")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "sucesso")

    private val inimigoAdapter: JsonAdapter<Inimigo> = moshi.adapter(Inimigo::class.java,
            emptySet(), "inimigo")

    /**
     * Types.newParameterizedType keeps the element type, so Moshi resolves an adapter for
     * List<EquipamentoCombate> rather than a raw list.
     */
    private val listOfEquipamentoCombateAdapter: JsonAdapter<List<EquipamentoCombate>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, EquipamentoCombate::class.java),
            emptySet(), "equipamentos")

    /**
     * 34 = 21 + 12 + 1, the length of the resulting string.
     */
    public override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("DadosBatalha").append(')') }

    public override fun fromJson(reader: JsonReader): DadosBatalha {
        var sucesso: Boolean? = null
        var inimigo: Inimigo? = null
        var equipamentos: List<EquipamentoCombate>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> sucesso = this.booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("sucesso", "sucesso", reader)
                1 -> inimigo = this.inimigoAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("inimigo", "inimigo", reader)
                // An empty array is accepted; only a JSON null throws here.
                2 -> equipamentos = this.listOfEquipamentoCombateAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("equipamentos", "equipamentos", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, an object with sucesso and inimigo but no equipamentos gets through the
        // loop and throws here on equipamentos.
        return DadosBatalha(
            sucesso = sucesso ?: throw Util.missingProperty("sucesso", "sucesso", reader),
            inimigo = inimigo ?: throw Util.missingProperty("inimigo", "inimigo", reader),
            equipamentos = equipamentos ?: throw Util.missingProperty("equipamentos",
                    "equipamentos", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: DadosBatalha?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sucesso")
        this.booleanAdapter.toJson(writer, value_.sucesso)
        writer.name("inimigo")
        this.inimigoAdapter.toJson(writer, value_.inimigo)
        writer.name("equipamentos")
        this.listOfEquipamentoCombateAdapter.toJson(writer, value_.equipamentos)
        writer.endObject()
    }
}
