/*
 * Converts a Recompensa to and from a JSON object whose keys are tipo, nome, quantidade, icone and
 * raridade. fromJson matches each key against the options table and reads its value through the
 * shared nullable String or Int adapter. It then clears that key's bit in a mask, and it skips
 * unknown keys. After the object closes, the mask picks the constructor. The plain one runs when
 * every key appeared. Otherwise a reflectively found constructor receives the mask, so the absent
 * properties take their defaults. That constructor is cached in constructorRef after the first
 * lookup.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecompensaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Recompensa>() {
    /**
     * Key order sets the indices that selectName returns, 0 for tipo up to 4 for raridade, and the
     * branches in fromJson match on those indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tipo", "nome", "quantidade",
            "icone", "raridade")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "tipo")

    /**
     * The boxed Integer type lets a JSON null come back as a null quantidade instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "quantidade")

    @Volatile
    private var constructorRef: Constructor<Recompensa>? = null

    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("Recompensa").append(')') }

    override fun fromJson(reader: JsonReader): Recompensa {
        var tipo: String? = null
        var nome: String? = null
        var quantidade: Int? = null
        var icone: String? = null
        var raridade: String? = null
        // Starts with every bit set; reading the key at index n clears bit n, whether its value
        // was null or not.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    tipo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    nome = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    quantidade = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    icone = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    raridade = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with bits 0 to 4 cleared. If only tipo and nome arrive, the mask is
        // 0xfffffffc, so bits 2 to 4 stay set and the reflective path gives quantidade, icone and
        // raridade their defaults.
        return if (mask0 == 0xffffffe0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            Recompensa(
                tipo = tipo,
                nome = nome,
                quantidade = quantidade,
                icone = icone,
                raridade = raridade
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Recompensa> = this.constructorRef ?: Recompensa::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaObjectType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the lookup's parameter list: the five values, then the mask, then
            // null for the marker parameter.
            localConstructor.newInstance(
                tipo,
                nome,
                quantidade,
                icone,
                raridade,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Recompensa?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tipo")
        nullableStringAdapter.toJson(writer, value.tipo)
        writer.name("nome")
        nullableStringAdapter.toJson(writer, value.nome)
        writer.name("quantidade")
        nullableIntAdapter.toJson(writer, value.quantidade)
        writer.name("icone")
        nullableStringAdapter.toJson(writer, value.icone)
        writer.name("raridade")
        nullableStringAdapter.toJson(writer, value.raridade)
        writer.endObject()
    }
}
