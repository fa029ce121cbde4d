package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated JSON adapter. DO NOT EDIT.
 */
@Suppress("FunctionName", "UNCHECKED_CAST")
class ItemInventarioJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ItemInventario>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "nome", "tipo", "ataque",
      "defesa", "custo_energia", "equipado", "imagem_url")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "nome")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "equipado")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ItemInventario").append(')') }

  override fun fromJson(reader: JsonReader): ItemInventario {
    var id: Int? = null
    var nome: String? = null
    var tipo: String? = null
    var ataque: Int? = null
    var defesa: Int? = null
    var custoEnergia: Int? = null
    var equipado: Boolean? = null
    var imagemUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
            nome = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nome", "nome",
                reader)
        }
        2 -> {
            tipo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tipo", "tipo",
                reader)
        }
        3 -> {
            ataque = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ataque", "ataque",
                reader)
        }
        4 -> {
            defesa = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("defesa", "defesa",
                reader)
        }
        5 -> {
            custoEnergia = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("custoEnergia",
                "custo_energia", reader)
        }
        6 -> {
            equipado = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("equipado",
                "equipado", reader)
        }
        7 -> {
            imagemUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imagemUrl",
                "imagem_url", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ItemInventario(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        nome = nome ?: throw Util.missingProperty("nome", "nome", reader),
        tipo = tipo ?: throw Util.missingProperty("tipo", "tipo", reader),
        ataque = ataque ?: throw Util.missingProperty("ataque", "ataque", reader),
        defesa = defesa ?: throw Util.missingProperty("defesa", "defesa", reader),
        custoEnergia = custoEnergia ?: throw Util.missingProperty("custoEnergia",
            "custo_energia", reader),
        equipado = equipado ?: throw Util.missingProperty("equipado", "equipado", reader),
        imagemUrl = imagemUrl ?: throw Util.missingProperty("imagemUrl", "imagem_url", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ItemInventario?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("nome")
    stringAdapter.toJson(writer, value.nome)
    writer.name("tipo")
    stringAdapter.toJson(writer, value.tipo)
    writer.name("ataque")
    intAdapter.toJson(writer, value.ataque)
    writer.name("defesa")
    intAdapter.toJson(writer, value.defesa)
    writer.name("custo_energia")
    intAdapter.toJson(writer, value.custoEnergia)
    writer.name("equipado")
    booleanAdapter.toJson(writer, value.equipado)
    writer.name("imagem_url")
    stringAdapter.toJson(writer, value.imagemUrl)
    writer.endObject()
  }
}
