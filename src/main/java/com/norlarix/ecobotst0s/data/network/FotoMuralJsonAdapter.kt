/*
 * Converts FotoMural to and from a JSON object whose keys caminhoDaImagem, nomeTatico and
 * dataDeCaptura map to the properties url, piloto and data. fromJson reads the object key by key
 * and matches each key against options by position. It stores each value as a string and builds
 * the FotoMural only after the whole object has been read. toJson writes the same three keys in a
 * fixed order. All three values are required strings, so one string adapter serves every field.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/* ktlint-disable */
// @formatter:off
public class FotoMuralJsonAdapter(moshi: Moshi) : JsonAdapter<FotoMural>() {
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("FotoMural").append(')')
  }

  /**
   * The position of each name in this list is the index selectName returns, so the numbered
   * branches in fromJson depend on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "caminhoDaImagem",
    "nomeTatico",
    "dataDeCaptura",
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  public override fun fromJson(reader: JsonReader): FotoMural {
    var url: String? = null
    var piloto: String? = null
    var data: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
        // A repeated key overwrites the earlier value. An explicit JSON null fails at once, while
        // an absent key fails only after endObject.
        when (reader.selectName(options)) {
          0 -> url = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("url", "caminhoDaImagem", reader)
          1 -> piloto = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("piloto", "nomeTatico", reader)
          2 -> data = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("data_", "dataDeCaptura", reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
    }
    reader.endObject()
    return FotoMural(
        url = url ?: throw Util.missingProperty("url", "caminhoDaImagem", reader),
        piloto = piloto ?: throw Util.missingProperty("piloto", "nomeTatico", reader),
        data = data ?: throw Util.missingProperty("data_", "dataDeCaptura", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FotoMural?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("caminhoDaImagem")
    stringAdapter.toJson(writer, value_.url)
    writer.name("nomeTatico")
    stringAdapter.toJson(writer, value_.piloto)
    writer.name("dataDeCaptura")
    stringAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
