/*
 * Reads and writes RespostaEnvelopadaInventario as a JSON object with a boolean sucesso and a
 * dados object handled by the RespostaInventario adapter from Moshi. dados declares no default, so
 * fromJson needs no mask or reflective constructor. An absent or JSON-null dados stays null, and
 * the constructor is called directly.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RespostaEnvelopadaInventarioJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RespostaEnvelopadaInventario>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sucesso", "dados")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "sucesso")

  private val nullableRespostaInventarioAdapter: JsonAdapter<RespostaInventario?> =
      moshi.adapter(RespostaInventario::class.java, emptySet(), "dados")

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("RespostaEnvelopadaInventario").append(')')
  }

  public override fun fromJson(reader: JsonReader): RespostaEnvelopadaInventario {
    var sucesso: Boolean? = null
    var dados: RespostaInventario? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // sucesso must be present and non-null: JSON null throws here, and a missing key throws
          // missingProperty after the loop.
          sucesso = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sucesso", "sucesso",
              reader)
        }
        1 -> {
          dados = nullableRespostaInventarioAdapter.fromJson(reader)
        }
        else -> {
        }
      }
    }
    reader.endObject()
    return RespostaEnvelopadaInventario(
        sucesso = sucesso ?: throw Util.missingProperty("sucesso", "sucesso", reader),
        dados = dados,
    )
  }

  /**
   * Writes sucesso and then dados, passing a null dados on to the nullable adapter; a null value
   * itself throws.
   */
  public override fun toJson(writer: JsonWriter, `value`: RespostaEnvelopadaInventario?): Unit {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sucesso")
    booleanAdapter.toJson(writer, `value`.sucesso)
    writer.name("dados")
    nullableRespostaInventarioAdapter.toJson(writer, `value`.dados)
    writer.endObject()
  }
}
