/*
 * Converts RespostaTodosCaminhos to and from JSON with Moshi, passing the Boolean and the list of
 * ProgressoCaminho to adapters fetched from the Moshi instance at construction. Reading matches
 * each name against a fixed options table and tracks in a bit mask whether "caminhos" appeared. It
 * then builds the result with the primary constructor, or with a cached reflective constructor
 * that applies the declared default. Writing always emits both fields in the same order.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [RespostaTodosCaminhos].
 */
class RespostaTodosCaminhosJsonAdapter(moshi: Moshi) : JsonAdapter<RespostaTodosCaminhos>() {

    /**
     * The index order here matches the branches in fromJson: 0 is sucesso and 1 is caminhos. Any
     * other name gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sucesso", "caminhos")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "sucesso")
    private val listOfProgressoCaminhoAdapter: JsonAdapter<List<ProgressoCaminho>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ProgressoCaminho::class.java), emptySet(), "caminhos")

    override fun fromJson(reader: JsonReader): RespostaTodosCaminhos {
        var sucesso: Boolean? = null
        var caminhos: List<ProgressoCaminho>? = null
        // Every bit starts set, meaning "use the default". Reading caminhos clears bit 1, so -1
        // becomes -3.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    sucesso = booleanAdapter.fromJson(reader)
                    if (sucesso == null) throw Util.unexpectedNull("sucesso", "sucesso", reader)
                }
                1 -> {
                    caminhos = listOfProgressoCaminhoAdapter.fromJson(reader)
                    // An explicit JSON null for caminhos is rejected rather than replaced by the
                    // empty default. If the key repeats, the last value wins.
                    if (caminhos == null) throw Util.unexpectedNull("caminhos", "caminhos", reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra server fields
                    // do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -3 means "caminhos" was read, so the primary constructor can be called directly;
        // otherwise the synthetic default constructor fills in the missing defaults.
        if (mask0 == -3) {
            return RespostaTodosCaminhos(
                sucesso = sucesso ?: throw Util.missingProperty("sucesso", "sucesso", reader),
                caminhos = caminhos!!
            )
        }
        // When caminhos was absent, the mask stays -1 and null is passed for it, so the synthetic
        // constructor puts emptyList() in its place. sucesso has no default and is still required.
        @Suppress("UNCHECKED_CAST")
        val localConstructor = constructorRef
            ?: (RespostaTodosCaminhos::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType, List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it })
        return localConstructor.newInstance(
            sucesso ?: throw Util.missingProperty("sucesso", "sucesso", reader),
            caminhos, mask0, null
        )
    }

    override fun toJson(writer: JsonWriter, value: RespostaTodosCaminhos?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sucesso")
        booleanAdapter.toJson(writer, value.sucesso)
        writer.name("caminhos")
        listOfProgressoCaminhoAdapter.toJson(writer, value.caminhos)
        writer.endObject()
    }

    /**
     * The capacity is exact: 21 characters of prefix plus 21 for the class name plus 1 for the
     * closing parenthesis gives 43.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("RespostaTodosCaminhos").append(')')
    }

    /**
     * The reflective lookup runs only while this is null. Every later missing-caminhos parse
     * reuses the stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<RespostaTodosCaminhos>? = null
}
