/*
 * Converts CarcacaDetalhe to and from JSON with Moshi's streaming reader and writer. The options
 * table, the numbered cases in fromJson and the key order in toJson all follow the same eleven
 * keys, so adding a field means changing all three together. fromJson requires idItem and nome,
 * and lets every other key be absent or null.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CarcacaDetalheJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CarcacaDetalhe>() {
    /**
     * selectName returns a key's position in this list, so the order here fixes the numbers used
     * by the when cases in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("idItem", "nome",
        "materialCarcaca", "quantidadeDeEspacosDeArmas", "quantidadeDeEspacosDeModulos", "mVida",
        "mEnergia", "mAtaque", "mDefesa", "mVelocidade", "mFoco")

    /**
     * Serves the two required text fields; fromJson turns a JSON null from it into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "material")

    /**
     * Int::class.javaObjectType requests the boxed Integer, so a JSON null decodes to null instead
     * of failing; this one adapter serves all nine numeric keys.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "slotsArmas")

    override fun toString(): String = "GeneratedJsonAdapter(CarcacaDetalhe)"

    override fun fromJson(reader: JsonReader): CarcacaDetalhe {
        // id and nome start as null, so a value still null after the loop means its key never
        // appeared.
        var id: String? = null
        var nome: String? = null
        var material: String? = null
        // Numeric locals start at 0, so an absent key yields 0 while an explicit null yields null:
        // {"idItem":"a","nome":"b","mVida":null} gives mVida = null and mFoco = 0.
        var slotsArmas: Int? = 0
        var slotsModulos: Int? = 0
        var mVida: Int? = 0
        var mEnergia: Int? = 0
        var mAtaque: Int? = 0
        var mDefesa: Int? = 0
        var mVelocidade: Int? = 0
        var mFoco: Int? = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values, so extra fields in the payload
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // A present but null idItem fails here with unexpectedNull; a missing one fails
                // after the loop with missingProperty.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                    "idItem", reader)
                1 -> nome = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nome",
                    "nome", reader)
                2 -> material = nullableStringAdapter.fromJson(reader)
                3 -> slotsArmas = nullableIntAdapter.fromJson(reader)
                4 -> slotsModulos = nullableIntAdapter.fromJson(reader)
                5 -> mVida = nullableIntAdapter.fromJson(reader)
                6 -> mEnergia = nullableIntAdapter.fromJson(reader)
                7 -> mAtaque = nullableIntAdapter.fromJson(reader)
                8 -> mDefesa = nullableIntAdapter.fromJson(reader)
                9 -> mVelocidade = nullableIntAdapter.fromJson(reader)
                10 -> mFoco = nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // The object is built only after endObject succeeds, so a malformed object throws before
        // any CarcacaDetalhe exists.
        return CarcacaDetalhe(
            id = id ?: throw Util.missingProperty("id", "idItem", reader),
            nome = nome ?: throw Util.missingProperty("nome", "nome", reader),
            material = material,
            slotsArmas = slotsArmas,
            slotsModulos = slotsModulos,
            mVida = mVida,
            mEnergia = mEnergia,
            mAtaque = mAtaque,
            mDefesa = mDefesa,
            mVelocidade = mVelocidade,
            mFoco = mFoco
        )
    }

    /**
     * Writes all eleven keys in a fixed order, null values included; whether those nulls appear in
     * the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: CarcacaDetalhe?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("idItem")
        stringAdapter.toJson(writer, value_.id)
        writer.name("nome")
        stringAdapter.toJson(writer, value_.nome)
        writer.name("materialCarcaca")
        nullableStringAdapter.toJson(writer, value_.material)
        writer.name("quantidadeDeEspacosDeArmas")
        nullableIntAdapter.toJson(writer, value_.slotsArmas)
        writer.name("quantidadeDeEspacosDeModulos")
        nullableIntAdapter.toJson(writer, value_.slotsModulos)
        writer.name("mVida")
        nullableIntAdapter.toJson(writer, value_.mVida)
        writer.name("mEnergia")
        nullableIntAdapter.toJson(writer, value_.mEnergia)
        writer.name("mAtaque")
        nullableIntAdapter.toJson(writer, value_.mAtaque)
        writer.name("mDefesa")
        nullableIntAdapter.toJson(writer, value_.mDefesa)
        writer.name("mVelocidade")
        nullableIntAdapter.toJson(writer, value_.mVelocidade)
        writer.name("mFoco")
        nullableIntAdapter.toJson(writer, value_.mFoco)
        writer.endObject()
    }
}
