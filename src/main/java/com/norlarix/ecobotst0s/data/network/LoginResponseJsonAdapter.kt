/*
 * Converts LoginResponse to and from a JSON object with the keys "token", "piloto_id" and "nome",
 * reading and writing all three through one shared String adapter. fromJson collects each key into
 * a local nullable and builds the object only after the whole object is read, so key order in the
 * input does not matter. toJson always writes the three keys in this fixed order.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LoginResponse>() {
  /**
   * selectName returns a key's index in this list (0 for "token", 2 for "nome") or -1 for any
   * other key, so the branches in fromJson must follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("token", "piloto_id", "nome")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LoginResponse").append(')') }

  public override fun fromJson(reader: JsonReader): LoginResponse {
    var token: String? = null
    var pilotoId: String? = null
    var nome: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here with unexpectedNull, and a repeated key overwrites
          // the earlier value.
          token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
              reader)
        }
        1 -> {
          pilotoId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pilotoId",
              "piloto_id", reader)
        }
        2 -> {
          nome = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nome", "nome",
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
    // A key that never appeared leaves its local null and is reported as a missing property; it is
    // not given a default.
    return LoginResponse(
        token = token ?: throw Util.missingProperty("token", "token", reader),
        pilotoId = pilotoId ?: throw Util.missingProperty("pilotoId", "piloto_id", reader),
        nome = nome ?: throw Util.missingProperty("nome", "nome", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: LoginResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.name("piloto_id")
    stringAdapter.toJson(writer, value_.pilotoId)
    writer.name("nome")
    stringAdapter.toJson(writer, value_.nome)
    writer.endObject()
  }
}
