/*
 * Converts between JSON objects and RespostaLogin, mapping the key idDoPiloto onto pilotoId and
 * treating mensagem as optional. fromJson reads the keys in any order and records in a bitmask
 * whether mensagem appeared. It then chooses the plain constructor or a cached reflective one.
 * toJson writes token, idDoPiloto and mensagem in that order.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RespostaLoginJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RespostaLogin>() {
    /**
     * The index order token, idDoPiloto, mensagem must match the when branches 0, 1 and 2 in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "idDoPiloto", "mensagem")

    /**
     * token and idDoPiloto share this one adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "token")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "mensagem")

    @Volatile
    private var constructorRef: Constructor<RespostaLogin>? = null

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("RespostaLogin").append(')')
        }

    override fun fromJson(reader: JsonReader): RespostaLogin {
        var token: String? = null
        var pilotoId: String? = null
        var mensagem: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
                            reader)
                }
                1 -> {
                    // The error names both the property pilotoId and the JSON key idDoPiloto.
                    pilotoId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pilotoId",
                            "idDoPiloto", reader)
                }
                2 -> {
                    mensagem = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 2 records that mensagem was present, even when its value is an
                    // explicit null.
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // -5 is -1 with bit 2 cleared, so mensagem was read. When mensagem is absent, mask0 stays
        // -1 and the reflective constructor gives mensagem its default of null.
        if (mask0 == -5) {
            @Suppress("UNCHECKED_CAST")
            return RespostaLogin(
                token = token ?: throw Util.missingProperty("token", "token", reader),
                pilotoId = pilotoId ?: throw Util.missingProperty("pilotoId", "idDoPiloto", reader),
                mensagem = mensagem,
            )
        } else {
            // The constructor with a trailing Int mask and a marker is resolved once, then reused
            // from constructorRef on later calls.
            val localConstructor: Constructor<RespostaLogin> = this.constructorRef ?:
                RespostaLogin::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            return localConstructor.newInstance(
                token ?: throw Util.missingProperty("token", "token", reader),
                pilotoId ?: throw Util.missingProperty("pilotoId", "idDoPiloto", reader),
                mensagem,
                mask0,
                null
            )
        }
    }

    /**
     * A null value is rejected, so callers that write nullable values need the nullSafe wrapper
     * named in the message.
     */
    override fun toJson(writer: JsonWriter, value_: RespostaLogin?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("idDoPiloto")
        stringAdapter.toJson(writer, value_.pilotoId)
        writer.name("mensagem")
        nullableStringAdapter.toJson(writer, value_.mensagem)
        writer.endObject()
    }
}
