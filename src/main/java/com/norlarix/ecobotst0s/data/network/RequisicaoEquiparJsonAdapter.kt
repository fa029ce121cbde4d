/*
 * Converts RequisicaoEquipar to and from a JSON object with the fields idItem and acao. fromJson
 * reads the names in any order into local nullable variables. It builds the object only after the
 * whole object is consumed, and only if both fields were present and non-null. toJson writes both
 * fields in a fixed order. One shared String adapter serves both fields.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class RequisicaoEquiparJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RequisicaoEquipar>() {
  /**
   * Each name's position here is the branch number used in fromJson's when, so reordering these
   * names would break the mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("idItem", "acao")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "idItem")

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("RequisicaoEquipar").append(')') }

  public override fun fromJson(reader: JsonReader): RequisicaoEquipar {
    var idItem: String? = null
    var acao: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null is rejected at once rather than being treated as an absent field.
            idItem = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("idItem", "idItem", reader)
        }
        1 -> {
            acao = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("acao", "acao",
                reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field missing from the JSON fails here. If a name repeats, the last value read wins
    // because each read overwrites the local.
    return RequisicaoEquipar(
        idItem = idItem ?: throw Util.missingProperty("idItem", "idItem", reader),
        acao = acao ?: throw Util.missingProperty("acao", "acao", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RequisicaoEquipar?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("idItem")
    stringAdapter.toJson(writer, value_.idItem)
    writer.name("acao")
    stringAdapter.toJson(writer, value_.acao)
    writer.endObject()
  }
}
