/*
 * Reads and writes RequisicaoAtualizarPerfil as a JSON object keyed by the five names in options.
 * fromJson fills local nullable variables in any key order and skips unknown keys. It rejects a
 * JSON null for nomeTatico or raioDeVisaoMetros at once through Util.unexpectedNull. An absent one
 * is caught only after endObject, through Util.missingProperty. The mask kept for the optional
 * keys then decides between the direct constructor and the cached reflective one. toJson writes
 * the five entries in options order.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * nomeTatico and raioDeVisaoMetros are required and non-null. Only novaSenha and the volumes may
 * be absent or null.
 */
class RequisicaoAtualizarPerfilJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequisicaoAtualizarPerfil>() {
    /**
     * Indices 0 and 1 are the required keys and 2 to 4 the optional ones; for each optional key
     * the bit cleared equals its index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("nomeTatico",
            "raioDeVisaoMetros", "novaSenha", "volumeSfx", "volumeBgm")

    /**
     * A null result from this adapter or intAdapter is turned into an error by fromJson rather
     * than stored.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "nomeTatico")

    /**
     * Asks for the primitive int adapter, but fromJson still keeps the value in a nullable local
     * so that a missing key can be detected.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "raioDeVisaoMetros")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "novaSenha")

    /**
     * Shared by volumeSfx and volumeBgm; the boxed type lets either be read as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "volumeSfx")

    /**
     * Set on the first reflective construction and reused afterwards; if two threads miss it
     * together, each does its own lookup and either result is kept.
     */
    @Volatile
    private var constructorRef: Constructor<RequisicaoAtualizarPerfil>? = null

    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("RequisicaoAtualizarPerfil").append(')') }

    override fun fromJson(reader: JsonReader): RequisicaoAtualizarPerfil {
        // All locals start null, so after the loop null means either absent or, for the optional
        // keys, an explicit JSON null; only the mask tells those apart.
        var nomeTatico: String? = null
        var raioDeVisaoMetros: Int? = null
        var novaSenha: String? = null
        var volumeSfx: Int? = null
        var volumeBgm: Int? = null
        // Only novaSenha and the volumes have defaults, so bits 2 to 4 are the only bits tracked.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a required key fails here, while a missing required key is
                // noticed only after the loop.
                0 -> nomeTatico = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nomeTatico", "nomeTatico", reader)
                1 -> raioDeVisaoMetros = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("raioDeVisaoMetros", "raioDeVisaoMetros", reader)
                2 -> {
                    novaSenha = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    volumeSfx = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    volumeBgm = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffe3 is -1 with bits 2 to 4 cleared, meaning novaSenha and both volumes were
        // present, possibly as null. Otherwise the mask makes the absent ones take their default.
        return if (mask0 == 0xffffffe3.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            RequisicaoAtualizarPerfil(
                nomeTatico = nomeTatico ?: throw Util.missingProperty("nomeTatico", "nomeTatico", reader),
                raioDeVisaoMetros = raioDeVisaoMetros ?: throw Util.missingProperty("raioDeVisaoMetros", "raioDeVisaoMetros", reader),
                novaSenha = novaSenha,
                volumeSfx = volumeSfx,
                volumeBgm = volumeBgm
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<RequisicaoAtualizarPerfil> = this.constructorRef ?: RequisicaoAtualizarPerfil::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Both branches repeat the missingProperty checks, since either may run. For example,
            // a body with only nomeTatico and raioDeVisaoMetros leaves the mask at -1, so
            // novaSenha, volumeSfx and volumeBgm all come from their defaults through this path.
            localConstructor.newInstance(
                nomeTatico ?: throw Util.missingProperty("nomeTatico", "nomeTatico", reader),
                raioDeVisaoMetros ?: throw Util.missingProperty("raioDeVisaoMetros", "raioDeVisaoMetros", reader),
                novaSenha,
                volumeSfx,
                volumeBgm,
                mask0,
                null
            )
        }
    }

    /**
     * novaSenha and the volumes are written even when they are null. The writer's settings decide
     * whether those entries appear.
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
        writer.name("volumeSfx")
        nullableIntAdapter.toJson(writer, value.volumeSfx)
        writer.name("volumeBgm")
        nullableIntAdapter.toJson(writer, value.volumeBgm)
        writer.endObject()
    }
}
