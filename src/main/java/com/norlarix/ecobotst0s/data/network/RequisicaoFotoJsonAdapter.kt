/*
 * Reads and writes RequisicaoFoto as a JSON object with the fields idDaMissao, imagem and
 * coordenadas. Names are matched in any order through their position in options, and unknown names
 * are skipped together with their values. Both string fields share one String adapter. The nested
 * coordinates are handed to the CoordenadaSimples adapter obtained from the same Moshi instance.
 * All three fields are required and non-null when reading and when writing.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class RequisicaoFotoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RequisicaoFoto>() {
  /**
   * Each name's position equals its when branch: 0 is idDaMissao, 1 is imagem, 2 is coordenadas.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("idDaMissao", "imagem",
      "coordenadas")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "idDaMissao")

  /**
   * Reading and writing the nested object depend entirely on whatever adapter Moshi resolves for
   * CoordenadaSimples.
   */
  private val coordenadaSimplesAdapter: JsonAdapter<CoordenadaSimples> =
      moshi.adapter(CoordenadaSimples::class.java, emptySet(), "coordenadas")

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("RequisicaoFoto").append(')') }

  public override fun fromJson(reader: JsonReader): RequisicaoFoto {
    var idDaMissao: String? = null
    var imagem: String? = null
    var coordenadas: CoordenadaSimples? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            idDaMissao = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("idDaMissao", "idDaMissao", reader)
        }
        1 -> {
            imagem = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imagem", "imagem",
                reader)
        }
        2 -> {
            // A JSON null for coordenadas fails here instead of leaving the local unset, which
            // would otherwise be reported as a missing property.
            coordenadas = coordenadaSimplesAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("coordenadas", "coordenadas", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RequisicaoFoto(
        idDaMissao = idDaMissao ?: throw Util.missingProperty("idDaMissao", "idDaMissao", reader),
        imagem = imagem ?: throw Util.missingProperty("imagem", "imagem", reader),
        coordenadas = coordenadas ?: throw Util.missingProperty("coordenadas", "coordenadas",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RequisicaoFoto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("idDaMissao")
    stringAdapter.toJson(writer, value_.idDaMissao)
    writer.name("imagem")
    stringAdapter.toJson(writer, value_.imagem)
    // Fields are always written in this order, regardless of the order in which they were read.
    writer.name("coordenadas")
    coordenadaSimplesAdapter.toJson(writer, value_.coordenadas)
    writer.endObject()
  }
}
