/*
 * Reads and writes RequisicaoIniciarBatalha, where idDoInimigo is required and idDaMissao may be
 * null or absent. fromJson records in a bit mask whether idDaMissao was seen. An absent field
 * therefore yields the Kotlin default, while an explicit JSON null is kept as given. When the
 * field was present, the primary constructor is called directly. Otherwise the Kotlin
 * default-arguments constructor is found by reflection and cached for later parses.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class RequisicaoIniciarBatalhaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RequisicaoIniciarBatalha>() {
  private val options: JsonReader.Options = JsonReader.Options.of("idDoInimigo", "idDaMissao")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "idDoInimigo")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "idDaMissao")

  @Volatile
  private var constructorRef: Constructor<RequisicaoIniciarBatalha>? = null

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("RequisicaoIniciarBatalha").append(')') }

  public override fun fromJson(reader: JsonReader): RequisicaoIniciarBatalha {
    var idDoInimigo: String? = null
    var idDaMissao: String? = null
    // All bits start set, meaning every parameter takes its default value. Bit 1 stands for
    // idDaMissao.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            idDoInimigo = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("idDoInimigo", "idDoInimigo", reader)
        }
        1 -> {
            idDaMissao = nullableStringAdapter.fromJson(reader)
            // Clearing bit 1 marks idDaMissao as supplied, turning -1 into 0xfffffffd, even when
            // the value read is null.
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals this value only when idDaMissao was read, so both arguments can be passed
    // explicitly.
    if (mask0 == 0xfffffffd.toInt()) {
      return RequisicaoIniciarBatalha(
          idDoInimigo = idDoInimigo ?: throw Util.missingProperty("idDoInimigo", "idDoInimigo",
              reader),
          idDaMissao = idDaMissao
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RequisicaoIniciarBatalha> =
          this.constructorRef ?:
          RequisicaoIniciarBatalha::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // Storing the constructor here means the reflective lookup happens only on the first
              // parse that lacks idDaMissao.
              this.constructorRef = it }
      // Because bit 1 is still set in mask0, the constructor substitutes the default null for
      // idDaMissao. The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          idDoInimigo ?: throw Util.missingProperty("idDoInimigo", "idDoInimigo", reader),
          idDaMissao,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: RequisicaoIniciarBatalha?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("idDoInimigo")
    stringAdapter.toJson(writer, value_.idDoInimigo)
    writer.name("idDaMissao")
    nullableStringAdapter.toJson(writer, value_.idDaMissao)
    writer.endObject()
  }
}
