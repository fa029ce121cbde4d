/*
 * Converts between JSON objects and RespostaListaMissoes, fetching one adapter per field type from
 * the Moshi instance it is given. fromJson reads the keys in any order into locals and uses a
 * bitmask to track which optional fields were present. It then builds the result with the plain
 * constructor or with a cached reflective one. toJson writes the same four keys in a fixed order.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RespostaListaMissoesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RespostaListaMissoes>() {
    /**
     * The order of these keys fixes the indices that selectName returns, and the when branches in
     * fromJson match on those indices, so reordering one without the other mismatches fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sucesso", "missoes",
        "configuracoes", "raioDeVisaoMetros")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "sucesso")

    private val listOfMissaoAdapter: JsonAdapter<List<Missao>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Missao::class.java),
        emptySet(), "missoes")

    private val nullableConfiguracoesGlobaisAdapter: JsonAdapter<ConfiguracoesGlobais?> =
        moshi.adapter(ConfiguracoesGlobais::class.java, emptySet(), "configuracoes")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "raioDeVisaoMetros")

    @Volatile
    private var constructorRef: Constructor<RespostaListaMissoes>? = null

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("RespostaListaMissoes").append(')')
        }

    override fun fromJson(reader: JsonReader): RespostaListaMissoes {
        var sucesso: Boolean? = null
        var missoes: List<Missao>? = null
        var configuracoes: ConfiguracoesGlobais? = null
        var raioDeVisaoMetros: Int? = null
        // Every bit starts set, and reading configuracoes or raioDeVisaoMetros clears bit 2 or 3,
        // so a bit that is still set means that key was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here at once, which is separate from the
                    // missingProperty error raised after the loop when the key never appears.
                    sucesso = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sucesso",
                            "sucesso", reader)
                }
                1 -> {
                    missoes = listOfMissaoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "missoes", "missoes", reader)
                }
                2 -> {
                    // A JSON null is accepted and still clears the bit, so an explicit null stays
                    // null instead of taking a default.
                    configuracoes = nullableConfiguracoesGlobaisAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    raioDeVisaoMetros = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // -13 is -1 with bits 2 and 3 cleared, meaning both optional keys came. For example, if
        // only configuracoes came, mask0 is -5 and the reflective path runs.
        if (mask0 == -13) {
            @Suppress("UNCHECKED_CAST")
            return RespostaListaMissoes(
                sucesso = sucesso ?: throw Util.missingProperty("sucesso", "sucesso", reader),
                missoes = missoes ?: throw Util.missingProperty("missoes", "missoes", reader),
                configuracoes = configuracoes,
                raioDeVisaoMetros = raioDeVisaoMetros,
            )
        } else {
            // This constructor takes a trailing Int mask and a marker, and parameters whose bit is
            // still set take their declared defaults. It is looked up once and stored in
            // constructorRef.
            val localConstructor: Constructor<RespostaListaMissoes> = this.constructorRef ?:
                RespostaListaMissoes::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                List::class.java, ConfiguracoesGlobais::class.java, Int::class.javaObjectType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            return localConstructor.newInstance(
                sucesso ?: throw Util.missingProperty("sucesso", "sucesso", reader),
                missoes ?: throw Util.missingProperty("missoes", "missoes", reader),
                configuracoes,
                raioDeVisaoMetros,
                mask0,
                null
            )
        }
    }

    /**
     * All four names are always written, and whether null values show up depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: RespostaListaMissoes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sucesso")
        booleanAdapter.toJson(writer, value_.sucesso)
        writer.name("missoes")
        listOfMissaoAdapter.toJson(writer, value_.missoes)
        writer.name("configuracoes")
        nullableConfiguracoesGlobaisAdapter.toJson(writer, value_.configuracoes)
        writer.name("raioDeVisaoMetros")
        nullableIntAdapter.toJson(writer, value_.raioDeVisaoMetros)
        writer.endObject()
    }
}
