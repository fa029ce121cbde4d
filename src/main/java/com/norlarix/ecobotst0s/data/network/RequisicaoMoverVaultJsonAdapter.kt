/*
 * Reads and writes RequisicaoMoverVault as a JSON object with one string key, "comando", using a
 * String adapter that Moshi supplies at construction. Reading loops over every name in the object,
 * keeps the comando value and skips all other names. It fails if the key never appeared or held
 * null.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RequisicaoMoverVaultJsonAdapter : JsonAdapter<RequisicaoMoverVault> {
  private val options: JsonReader.Options = JsonReader.Options.of("comando")

  private val stringAdapter: JsonAdapter<String>

  public constructor(moshi: Moshi) {
    this.stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "comando")
  }

  override fun toString(): String {
    val stringBuilder: java.lang.StringBuilder = java.lang.StringBuilder(42)
    stringBuilder.append("GeneratedJsonAdapter").append('(').append("RequisicaoMoverVault").append(')')
    return stringBuilder.toString()
  }

  public override fun fromJson(reader: JsonReader): com.norlarix.ecobotst0s.data.network.RequisicaoMoverVault {
    var comando: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null value for "comando" throws immediately instead of being treated as absent. If the
        // key repeats, the last value wins.
        0 -> comando = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("comando", "comando",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader in step, so extra fields in the
          // input do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RequisicaoMoverVault(
        comando = comando ?: throw Util.missingProperty("comando", "comando", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: com.norlarix.ecobotst0s.data.network.RequisicaoMoverVault?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("comando")
    stringAdapter.toJson(writer, value_.comando)
    writer.endObject()
  }
}
