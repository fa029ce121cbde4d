/*
 * Reads and writes LoginRequest as a JSON object with the keys usuario and senha, using one shared
 * String adapter for both. fromJson collects each value into a local, skipping unknown keys, and
 * builds the object once the object closes; toJson writes both keys in the same order.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LoginRequest>() {
    /**
     * selectName returns 0 for usuario and 1 for senha, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("usuario", "senha")
    
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "usuario")
    
    /**
     * Both keys are required: an explicit null throws unexpectedNull, an absent key throws
     * missingProperty after endObject, and a repeated key keeps the last value. There are no
     * defaults, so the constructor is called directly.
     */
    override fun fromJson(reader: JsonReader): LoginRequest {
        var usuario: String? = null
        var senha: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> usuario = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("usuario", "usuario", reader)
                1 -> senha = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("senha", "senha", reader)
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LoginRequest(usuario = usuario ?: throw Util.missingProperty("usuario", "usuario", reader),
                senha = senha ?: throw Util.missingProperty("senha", "senha", reader))
    }
    
    override fun toJson(writer: JsonWriter, value: LoginRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("usuario")
        stringAdapter.toJson(writer, value.usuario)
        writer.name("senha")
        stringAdapter.toJson(writer, value.senha)
        writer.endObject()
    }
    
    override fun toString(): String {
        return "GeneratedJsonAdapter(LoginRequest)"
    }
}
