/*
 * Converts RespostaMovimentoVault to and from JSON for Moshi. Every property has a default, so
 * fromJson tracks which keys it has seen in a bit mask. When all five are present, it calls the
 * constructor directly. When any is missing, it calls the Kotlin defaults constructor, which it
 * finds by reflection and caches, and passes the mask so that each missing parameter takes its
 * declared default.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RespostaMovimentoVaultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RespostaMovimentoVault>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sucesso", "mensagem",
            "tipo_encontro", "encontro_id", "completado")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "sucesso")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "mensagem")

    /**
     * completado is a nullable Boolean, so it needs the boxed type, unlike the primitive-backed
     * adapter used for sucesso.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "completado")

    /**
     * Volatile lets a constructor cached by one thread be seen by the others; if two threads race,
     * the lookup simply runs twice.
     */
    @Volatile
    private var constructorRef: Constructor<RespostaMovimentoVault>? = null

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("RespostaMovimentoVault").append(')')
    }

    override fun fromJson(reader: JsonReader): RespostaMovimentoVault {
        // false is only a placeholder that satisfies the primitive boolean parameter; if the key
        // is absent, its mask bit stays set and the declared default true is used instead.
        var sucesso: Boolean? = false

        var mensagem: String? = null
        var tipoEncontro: String? = null
        var encontroId: String? = null
        var completado: Boolean? = null
        // Every bit starts set; each key read clears its own bit (1 sucesso, 2 mensagem, 4
        // tipo_encontro, 8 encontro_id, 16 completado).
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
                    sucesso = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sucesso",
                            "sucesso", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    mensagem = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    tipoEncontro = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    encontroId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    completado = nullableBooleanAdapter.fromJson(reader)
                    // A JSON null still clears bit 16, so an explicit null gives completado null,
                    // while an absent key gives the default false.
                    mask0 = mask0 and 16.inv()
                }
            }
        }
        reader.endObject()
        // -1 with the low five bits cleared is 0xffffffe0, which happens only when all five keys
        // were read. If only sucesso and mensagem arrive, the mask is 0xfffffffc, so the other
        // branch runs.
        if (mask0 == 0xffffffe0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            sucesso as Boolean
            return RespostaMovimentoVault(
                sucesso = sucesso,
                mensagem = mensagem,
                tipoEncontro = tipoEncontro,
                encontroId = encontroId,
                completado = completado
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<RespostaMovimentoVault> =
                    this.constructorRef ?: RespostaMovimentoVault::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Set bits in mask0 tell the defaults constructor which parameters to replace; with
            // mask 0xfffffffc, tipoEncontro and encontroId become null and completado becomes
            // false. The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                sucesso,
                mensagem,
                tipoEncontro,
                encontroId,
                completado,
                mask0,
                null
            )
        }
    }

    /**
     * All five keys are always written, and null strings or a null completado are handed to the
     * nullable adapters as null.
     */
    override fun toJson(writer: JsonWriter, value_: RespostaMovimentoVault?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sucesso")
        booleanAdapter.toJson(writer, value_.sucesso)
        writer.name("mensagem")
        nullableStringAdapter.toJson(writer, value_.mensagem)
        writer.name("tipo_encontro")
        nullableStringAdapter.toJson(writer, value_.tipoEncontro)
        writer.name("encontro_id")
        nullableStringAdapter.toJson(writer, value_.encontroId)
        writer.name("completado")
        nullableBooleanAdapter.toJson(writer, value_.completado)
        writer.endObject()
    }
}
