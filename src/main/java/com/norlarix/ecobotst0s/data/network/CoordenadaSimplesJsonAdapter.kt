/*
 * Converts a CoordenadaSimples to and from a JSON object with numeric keys lat and lon. fromJson
 * walks the object key by key and fills two nullable locals. It builds the value only after the
 * closing brace, so both keys must appear and neither may be null. toJson writes lat then lon.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CoordenadaSimplesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CoordenadaSimples>() {
    /**
     * Index order matters: selectName returns 0 for lat and 1 for lon, matching the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("lat", "lon")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
            emptySet(), "lat")

    /**
     * Capacity 39 is exactly 21 + 17 + 1, the lengths of the three appended pieces.
     */
    public override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("CoordenadaSimples").append(')') }

    public override fun fromJson(reader: JsonReader): CoordenadaSimples {
        var lat: Double? = null
        var lon: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and keys not in options give -1.
            when (reader.selectName(this.options)) {
                0 -> lat = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat",
                        "lat", reader)
                1 -> lon = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lon",
                        "lon", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key never seen leaves its local null and throws here, so {"lat":1.0} fails on lon.
        return CoordenadaSimples(
            lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
            lon = lon ?: throw Util.missingProperty("lon", "lon", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: CoordenadaSimples?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lat")
        this.doubleAdapter.toJson(writer, value_.lat)
        writer.name("lon")
        this.doubleAdapter.toJson(writer, value_.lon)
        writer.endObject()
    }
}
