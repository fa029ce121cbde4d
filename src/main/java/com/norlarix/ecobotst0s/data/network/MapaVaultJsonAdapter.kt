/*
 * Reads and writes MapaVault as a JSON object with one adapter per field type: a non-null String
 * adapter for "id" and nullable adapters for "nome", the nested string list "grade" and the string
 * map "textos". fromJson records in a bit mask which optional keys appeared. If all of them
 * appeared, it calls the constructor directly. Otherwise it calls Kotlin's defaults constructor
 * through reflection, so the missing parameters get their declared defaults. That constructor is
 * stored in constructorRef after the first lookup and reused by later calls.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MapaVaultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MapaVault>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "nome", "grade", "textos")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "nome")

  private val nullableListOfListOfStringAdapter: JsonAdapter<List<List<String>>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(List::class.java, String::class.java)), emptySet(), "grade")

  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "textos")

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("MapaVault").append(')') }

  public override fun fromJson(reader: JsonReader): MapaVault {
    var id: String? = null
    var nome: String? = null
    var grade: List<List<String>>? = null
    var textos: Map<String, String>? = null
    // Starts with every bit set. Bits 1, 2 and 3 are cleared when nome, grade and textos are seen,
    // and any bit still set tells the defaults constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          nome = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          grade = nullableListOfListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          textos = nullableMapOfStringStringAdapter.fromJson(reader)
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
    // With all three keys present, bits 1 to 3 of -1 are cleared, giving 0xfffffff1. For example,
    // input with only id and grade leaves 0xfffffffb, so the reflective path gives nome null and
    // textos an empty map. An explicit "grade": null still clears its bit, so grade stays null
    // instead of becoming an empty list.
    return if (mask0 == 0xfffffff1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      MapaVault(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          nome = nome,
          grade = grade,
          textos = textos
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RedundantSuppression")
      val localConstructor: Constructor<MapaVault> = this.constructorRef ?:
          MapaVault::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          List::class.java, Map::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          nome,
          grade,
          textos,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: MapaVault?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("nome")
    nullableStringAdapter.toJson(writer, value_.nome)
    writer.name("grade")
    nullableListOfListOfStringAdapter.toJson(writer, value_.grade)
    writer.name("textos")
    nullableMapOfStringStringAdapter.toJson(writer, value_.textos)
    writer.endObject()
  }

  @Volatile
  private var constructorRef: Constructor<MapaVault>? = null
}
