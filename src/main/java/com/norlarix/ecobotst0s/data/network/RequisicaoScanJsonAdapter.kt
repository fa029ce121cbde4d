/*
 * Maps RequisicaoScan to a JSON object whose only key is "uidFisico", which carries the codigoQr
 * property. The String adapter from Moshi handles the value in both directions. fromJson scans all
 * names, ignores unknown ones, and builds the object only if "uidFisico" appeared with a non-null
 * value.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RequisicaoScanJsonAdapter : JsonAdapter<RequisicaoScan> {
  private val options: JsonReader.Options = JsonReader.Options.of("uidFisico")

  private val stringAdapter: JsonAdapter<String>

  public constructor(moshi: Moshi) {
    this.stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "codigoQr")
  }

  override fun toString(): String {
    val stringBuilder: java.lang.StringBuilder = java.lang.StringBuilder(36)
    stringBuilder.append("GeneratedJsonAdapter").append('(').append("RequisicaoScan").append(')')
    return stringBuilder.toString()
  }

  public override fun fromJson(reader: JsonReader): com.norlarix.ecobotst0s.data.network.RequisicaoScan {
    var codigoQr: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The errors name both the property codigoQr and the JSON key uidFisico, because the two
        // differ.
        0 -> codigoQr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("codigoQr",
            "uidFisico", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RequisicaoScan(
        codigoQr = codigoQr ?: throw Util.missingProperty("codigoQr", "uidFisico", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: com.norlarix.ecobotst0s.data.network.RequisicaoScan?) {
    // Writing a null request throws here. Callers that need null output must wrap this adapter
    // with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uidFisico")
    stringAdapter.toJson(writer, value_.codigoQr)
    writer.endObject()
  }
}
