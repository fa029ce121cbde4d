package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * nomeTatico and raioDeVisaoMetros are required and non-null. Only novaSenha may be absent or
 * null.
 */
class RequisicaoAtualizarPerfilJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequisicaoAtualizarPerfil>() {
    private val options: JsonReader.Options = JsonReader.Options.of("nomeTatico",
            "raioDeVisaoMetros", "novaSenha")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "nomeTatico")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "raioDeVisaoMetros")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "novaSenha")

    @Volatile
    private var constructorRef: Constructor<RequisicaoAtualizarPerfil>? = null

    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("RequisicaoAtualizarPerfil").append(')') }

    override fun fromJson(reader: JsonReader): RequisicaoAtualizarPerfil {
        var nomeTatico: String? = null
        var raioDeVisaoMetros: Int? = null
        var novaSenha: String? = null
        // Only novaSenha has a default, so bit 2 (value 4) is the only bit tracked.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null here throws unexpectedNull. A key that never appears fails
                // later with missingProperty instead.
                0 -> nomeTatico = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nomeTatico", "nomeTatico", reader)
                1 -> raioDeVisaoMetros = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("raioDeVisaoMetros", "raioDeVisaoMetros", reader)
                2 -> {
                    novaSenha = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffb is -1 with only bit 2 cleared, meaning novaSenha was present, possibly as
        // null. Otherwise the mask makes it take its default.
        return if (mask0 == 0xfffffffb.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            RequisicaoAtualizarPerfil(
                nomeTatico = nomeTatico ?: throw Util.missingProperty("nomeTatico", "nomeTatico", reader),
                raioDeVisaoMetros = raioDeVisaoMetros ?: throw Util.missingProperty("raioDeVisaoMetros", "raioDeVisaoMetros", reader),
                novaSenha = novaSenha
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<RequisicaoAtualizarPerfil> = this.constructorRef ?: RequisicaoAtualizarPerfil::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The required fields are checked before the reflective call, so a missing one throws
            // missingProperty instead of reaching the constructor.
            localConstructor.newInstance(
                nomeTatico ?: throw Util.missingProperty("nomeTatico", "nomeTatico", reader),
                raioDeVisaoMetros ?: throw Util.missingProperty("raioDeVisaoMetros", "raioDeVisaoMetros", reader),
                novaSenha,
                mask0,
                null
            )
        }
    }

    /**
     * novaSenha is written even when it is null. The writer's settings decide whether that entry
     * appears.
     */
    override fun toJson(writer: JsonWriter, value: RequisicaoAtualizarPerfil?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nomeTatico")
        stringAdapter.toJson(writer, value.nomeTatico)
        writer.name("raioDeVisaoMetros")
        intAdapter.toJson(writer, value.raioDeVisaoMetros)
        writer.name("novaSenha")
        nullableStringAdapter.toJson(writer, value.novaSenha)
        writer.endObject()
    }
}
