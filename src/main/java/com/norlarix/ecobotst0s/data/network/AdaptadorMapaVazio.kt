/*
 * Lets Moshi read a String-to-Int map field that can arrive either as a JSON array or as an
 * object; writing returns the map unchanged.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

class AdaptadorMapaVazio {
    @FromJson
    fun fromJson(reader: JsonReader, delegate: JsonAdapter<Map<String, Int>>): Map<String, Int>? {
        return if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
            // Consumes the array so parsing can continue past it; endArray throws if the array
            // holds any element.
            reader.beginArray()
            reader.endArray()
            emptyMap()
        } else {
            delegate.fromJson(reader)
        }
    }

    @ToJson
    fun toJson(value: Map<String, Int>?): Map<String, Int>? = value
}
