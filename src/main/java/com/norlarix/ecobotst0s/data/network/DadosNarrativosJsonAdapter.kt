/*
 * Converts DadosNarrativos to and from a JSON object whose tipoDeMissao is a string and whose
 * conteudo is an array of ConteudoNarrativo. The array elements are handled by an adapter resolved
 * from Moshi when this adapter is built. fromJson loops over the object's keys, storing each
 * recognised value and skipping the rest, then requires both once the object closes. toJson writes
 * tipoDeMissao before conteudo.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DadosNarrativosJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DadosNarrativos>() {
    /**
     * selectName maps tipoDeMissao to 0 and conteudo to 1, the values matched in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tipoDeMissao", "conteudo")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "tipoDeMissao")

    private val listOfConteudoNarrativoAdapter: JsonAdapter<List<ConteudoNarrativo>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ConteudoNarrativo::class.java),
            emptySet(), "conteudo")

    /**
     * 37 = 21 + 15 + 1 characters, the exact length built.
     */
    public override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("DadosNarrativos").append(')') }

    public override fun fromJson(reader: JsonReader): DadosNarrativos {
        var tipoDeMissao: String? = null
        var conteudo: List<ConteudoNarrativo>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An empty string is kept as is; only null or a missing key is rejected.
                0 -> tipoDeMissao = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("tipoDeMissao", "tipoDeMissao", reader)
                1 -> conteudo = this.listOfConteudoNarrativoAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("conteudo", "conteudo", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With {"conteudo":[]} the list is set but tipoDeMissao stays null, so this throws for
        // tipoDeMissao.
        return DadosNarrativos(
            tipoDeMissao = tipoDeMissao ?: throw Util.missingProperty("tipoDeMissao",
                    "tipoDeMissao", reader),
            conteudo = conteudo ?: throw Util.missingProperty("conteudo", "conteudo", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: DadosNarrativos?) {
        // A null argument throws instead of emitting JSON null, and the message points to
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tipoDeMissao")
        this.stringAdapter.toJson(writer, value_.tipoDeMissao)
        writer.name("conteudo")
        this.listOfConteudoNarrativoAdapter.toJson(writer, value_.conteudo)
        writer.endObject()
    }
}
