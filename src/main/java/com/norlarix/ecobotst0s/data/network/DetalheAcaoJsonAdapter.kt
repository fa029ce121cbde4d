/*
 * Reads and writes DetalheAcao as a JSON object whose keys differ from some property names: quem
 * feeds autor and danoTipo feeds elemento. fromJson fills local slots from whichever keys appear
 * and records in a bit mask whether acertou was seen. It then builds the object directly, or
 * through a cached reflective constructor that applies defaults. toJson writes the four keys back
 * in a fixed order.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DetalheAcaoJsonAdapter(
    moshi: Moshi,
): JsonAdapter<DetalheAcao>() {
    /**
     * Capacity 33 is exactly the length of GeneratedJsonAdapter(DetalheAcao): 21 + 11 + 1
     * characters.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("DetalheAcao").append(')')
    }

    /**
     * The index order here must match the when branches in fromJson, where 0 is quem and 3 is
     * acertou.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("quem", "acao", "danoTipo",
        "acertou")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "autor")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "elemento")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "acertou")

    /**
     * Caches the reflective defaults constructor after the first lookup; if threads race, each
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DetalheAcao>? = null

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): DetalheAcao {
    try {
      reader.beginObject()
      var autor: String? = null
      var acao: String? = null
      var elemento: String? = null
      var acertou: Boolean? = null
      // Starts with all bits set; a bit still set tells the defaults constructor to use the
      // declared default for that parameter.
      var mask0 = -1
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
            // A present but null quem fails at once instead of being stored, and acao below does
            // the same.
            autor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autor",
                "quem", reader)
          }
          1 -> {
            acao = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("acao",
                "acao", reader)
          }
          2 -> elemento = nullableStringAdapter.fromJson(reader)
          3 -> {
            acertou = nullableBooleanAdapter.fromJson(reader)
            // Clears bit 3 (value 8), the fourth parameter, so even an explicit null for acertou
            // is kept instead of the default.
            mask0 = mask0 and 0xfffffff7.toInt()
          }
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // True only when acertou was read. An absent danoTipo is passed as null on both paths, since
      // elemento has no bit.
      if (mask0 == 0xfffffff7.toInt()) {
        @Suppress("UNCHECKED_CAST")
        return DetalheAcao(
          autor = autor ?: throw Util.missingProperty("autor", "quem", reader),
          acao = acao ?: throw Util.missingProperty("acao", "acao", reader),
          elemento = elemento,
          acertou = acertou
        )
      } else {
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<DetalheAcao> = this.constructorRef ?:
            (DetalheAcao::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER) as
            Constructor<DetalheAcao>).also { this.constructorRef = it }
        // The trailing mask0 and null fill the mask and marker parameters; for example, mask0
        // still -1 means acertou takes its default.
        return localConstructor.newInstance(
          autor ?: throw Util.missingProperty("autor", "quem", reader),
          acao ?: throw Util.missingProperty("acao", "acao", reader),
          elemento,
          acertou,
          mask0,
          null
        )
      }
    } catch (internal: Throwable) {
      throw internal.rethrow()
    }
    }

    /**
     * Throws on a null value instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: DetalheAcao?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("quem")
      stringAdapter.toJson(writer, value_.autor)
      writer.name("acao")
      stringAdapter.toJson(writer, value_.acao)
      writer.name("danoTipo")
      nullableStringAdapter.toJson(writer, value_.elemento)
      writer.name("acertou")
      nullableBooleanAdapter.toJson(writer, value_.acertou)
      writer.endObject()
    }

  private fun Throwable.rethrow(): Nothing {
    throw this
  }
}
