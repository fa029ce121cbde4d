/*
 * Reads and writes RequisicaoTurno as JSON with the keys acao and idEquipamento. fromJson records
 * in the bitmask mask0 whether idEquipamento appeared. It then builds the object either directly
 * or through a reflected constructor that applies the Kotlin default, which is looked up once and
 * cached in constructorRef.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RequisicaoTurnoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequisicaoTurno>() {
    private val options: JsonReader.Options = JsonReader.Options.of("acao", "idEquipamento")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "acao")

    /**
     * Unlike stringAdapter, this one accepts null, so an explicit null idEquipamento is allowed.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "idEquipamento")

    override fun toString(): String {
        return "GeneratedJsonAdapter(RequisicaoTurno)"
    }

    /**
     * Volatile so that a lookup made on one thread is seen by the others. A race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RequisicaoTurno>? = null

    override fun fromJson(reader: JsonReader): RequisicaoTurno {
        var acao: String? = null
        var idEquipamento: String? = null
        // Starts with all bits set. Each set bit means the matching parameter takes its default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> acao = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("acao", "acao", reader)
                1 -> {
                    idEquipamento = nullableStringAdapter.fromJson(reader)
                    // Clears bit 1 (value 2): -1 and 2.inv() gives -3. This marks idEquipamento as
                    // supplied, even when its value was null.
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -3 means idEquipamento was present, so the primary constructor can take the value that
        // was read.
        if (mask0 == -3) {
            return RequisicaoTurno(
                acao = acao ?: throw Util.missingProperty("acao", "acao", reader),
                idEquipamento = idEquipamento
            )
        }

        val localConstructor = constructorRef
        val constructor = localConstructor ?: RequisicaoTurno::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        // When mask0 is still -1, bit 1 tells the constructor to use the default null for
        // idEquipamento. The trailing null fills the marker parameter.
        return constructor.newInstance(
            acao ?: throw Util.missingProperty("acao", "acao", reader),
            idEquipamento,
            mask0,
            null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: RequisicaoTurno?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("acao")
        stringAdapter.toJson(writer, value_.acao)
        writer.name("idEquipamento")
        nullableStringAdapter.toJson(writer, value_.idEquipamento)
        writer.endObject()
    }
}
