/*
 * Reads and writes RespostaDialogos as a JSON object with a required boolean sucesso and an
 * optional dados object handled by the DadosNarrativos adapter from Moshi. fromJson skips unknown
 * keys and records in bit 1 of a mask whether dados appeared. It then picks the plain constructor
 * if dados appeared or a cached defaults constructor if it did not. toJson writes both keys in
 * order and refuses a null value.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RespostaDialogosJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RespostaDialogos>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sucesso", "dados")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "sucesso")

  private val nullableDadosNarrativosAdapter: JsonAdapter<DadosNarrativos?> =
      moshi.adapter(DadosNarrativos::class.java, emptySet(), "dados")

  @Volatile
  private var constructorRef: Constructor<RespostaDialogos>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("RespostaDialogos").append(')')
  }

  public override fun fromJson(reader: JsonReader): RespostaDialogos {
    var sucesso: Boolean? = null
    var dados: DadosNarrativos? = null
    // Only bit 1, for dados, is ever cleared, so after the loop mask0 is either 0xfffffffd (dados
    // present, even as JSON null) or -1 (dados absent).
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
          // JSON null for sucesso throws here; a missing sucesso key is caught after the loop by
          // missingProperty.
          sucesso = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sucesso", "sucesso",
              reader)
        }
        1 -> {
          dados = nullableDadosNarrativosAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RespostaDialogos(
        sucesso = sucesso ?: throw Util.missingProperty("sucesso", "sucesso", reader),
        dados = dados
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RespostaDialogos> = this.constructorRef ?:
          RespostaDialogos::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          DadosNarrativos::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // With mask0 = -1, the set bit 1 makes the defaults constructor use the declared default
      // null for dados. The constructor found on first use is kept in constructorRef and reused.
      return localConstructor.newInstance(
        sucesso ?: throw Util.missingProperty("sucesso", "sucesso", reader),
        dados,
        mask0,
        null
      )
    }
  }

  /**
   * A null value throws, so writing JSON null needs the adapter wrapped with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, `value`: RespostaDialogos?): Unit {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sucesso")
    booleanAdapter.toJson(writer, `value`.sucesso)
    writer.name("dados")
    nullableDadosNarrativosAdapter.toJson(writer, `value`.dados)
    writer.endObject()
  }
}
