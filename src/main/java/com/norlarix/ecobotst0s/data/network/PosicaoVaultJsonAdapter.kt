/*
 * Converts a PosicaoVault to and from a JSON object with two integer fields, x and y, through
 * Moshi. fromJson keeps each value in a local while it scans the object and builds the result only
 * after the object closes, so the input can list the keys in any order. toJson always writes x
 * before y.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "unused", "KotlinRedundantDiagnosticSuppress")
public class PosicaoVaultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PosicaoVault>() {
  /**
   * selectName returns 0 for x and 1 for y, and the when branches in fromJson depend on this
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "x")

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PosicaoVault").append(')') }

  public override fun fromJson(reader: JsonReader): PosicaoVault {
    var x: Int? = null
    var y: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here fails at once instead of being treated as an absent key.
          x = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
        }
        1 -> {
          y = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, and that is reported as a missing property.
    return PosicaoVault(
        x = x ?: throw Util.missingProperty("x", "x", reader),
        y = y ?: throw Util.missingProperty("y", "y", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PosicaoVault?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("x")
    intAdapter.toJson(writer, value_.x)
    writer.name("y")
    intAdapter.toJson(writer, value_.y)
    writer.endObject()
  }
}
