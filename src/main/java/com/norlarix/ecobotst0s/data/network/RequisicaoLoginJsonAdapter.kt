/*
 * Converts RequisicaoLogin to and from a JSON object with the keys "email" and "senha", where
 * "email" holds the usuario property. Both directions pass each value through one String adapter
 * that Moshi supplies to the constructor. Reading fills two nullable locals while looping over the
 * object's names, and builds the object only after both values are set.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RequisicaoLoginJsonAdapter : JsonAdapter<RequisicaoLogin> {
  /**
   * The order of these names matters: selectName returns 0 for "email" and 1 for "senha", which
   * match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "senha")

  private val stringAdapter: JsonAdapter<String>

  public constructor(moshi: Moshi) {
    this.stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "usuario")
  }

  override fun toString(): String {
    val stringBuilder: java.lang.StringBuilder = java.lang.StringBuilder(37)
    stringBuilder.append("GeneratedJsonAdapter").append('(').append("RequisicaoLogin").append(')')
    return stringBuilder.toString()
  }

  public override fun fromJson(reader: JsonReader): com.norlarix.ecobotst0s.data.network.RequisicaoLogin {
    var usuario: String? = null
    var senha: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a known key throws at once. If a key appears twice, the later value
        // overwrites the earlier one.
        0 -> usuario = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("usuario", "email",
            reader)
        1 -> senha = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("senha", "senha", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared throws here, and the error names both the property and its JSON
    // key.
    return RequisicaoLogin(
        usuario = usuario ?: throw Util.missingProperty("usuario", "email", reader),
        senha = senha ?: throw Util.missingProperty("senha", "senha", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: com.norlarix.ecobotst0s.data.network.RequisicaoLogin?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value_.usuario)
    writer.name("senha")
    stringAdapter.toJson(writer, value_.senha)
    writer.endObject()
  }
}
