/*
 * Converts JSON objects to and from RespostaVault with Moshi, reading six known keys and skipping
 * any others. fromJson fills one local per key through a per-type adapter and records in the
 * bitmask mask0 which of the five keys after "sucesso" appeared. That mask then chooses between
 * the plain constructor and a reflectively found, cached default-argument constructor. toJson
 * writes the same six names in a fixed order.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RespostaVaultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RespostaVault>() {
  /**
   * The order of these names fixes the indices selectName returns, and both the when branches and
   * the mask bits depend on those indices, so reordering breaks both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sucesso", "mensagem", "mapa",
      "posicao", "olhandoPara", "mapaRevelado")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "sucesso")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "mensagem")

  private val nullableMapaVaultAdapter: JsonAdapter<MapaVault?> =
      moshi.adapter(MapaVault::class.java, emptySet(), "mapa")

  private val nullablePosicaoVaultAdapter: JsonAdapter<PosicaoVault?> =
      moshi.adapter(PosicaoVault::class.java, emptySet(), "posicao")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "olhandoPara")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "mapaRevelado")

  @Volatile
  private var constructorRef: Constructor<RespostaVault>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("RespostaVault").append(')')
    }

  override fun fromJson(reader: JsonReader): RespostaVault {
    var sucesso: Boolean? = null
    var mensagem: String? = null
    var mapa: MapaVault? = null
    var posicao: PosicaoVault? = null
    var olhandoPara: Int? = null
    var mapaRevelado: List<String>? = null
    // All bits start set. Branch n (1–5) clears bit n even when the value read is null, so an
    // explicit null replaces any default while an absent key keeps its bit set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for sucesso throws here, while an absent key is caught later by
        // missingProperty.
        0 -> sucesso = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sucesso",
            "sucesso", reader)
        1 -> {
          mensagem = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          mapa = nullableMapaVaultAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          posicao = nullablePosicaoVaultAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          olhandoPara = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }

        5 -> {
          mapaRevelado = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
      }

      }
    }
    reader.endObject()
    // 0xffffffc1 is -1 with bits 1 through 5 cleared, meaning all five optional keys were present.
    // For example, reading only sucesso and mapa leaves 0xfffffffb, which takes the else branch.
    if (mask0 == 0xffffffc1.toInt()) {
      return RespostaVault(
        sucesso = sucesso ?: throw Util.missingProperty("sucesso", "sucesso", reader),
        mensagem = mensagem,
        mapa = mapa,
        posicao = posicao,
        olhandoPara = olhandoPara,
          mapaRevelado = mapaRevelado
      )
    } else {
      val localConstructor: Constructor<RespostaVault> = this.constructorRef ?:
          RespostaVault::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, MapaVault::class.java, PosicaoVault::class.java,
          Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // In Kotlin's synthetic constructor, a set mask bit makes that parameter take its declared
      // default instead of the passed value, and the trailing null fills the marker slot.
      return localConstructor.newInstance(
          sucesso ?: throw Util.missingProperty("sucesso", "sucesso", reader),
          mensagem,
          mapa,
          posicao,
          olhandoPara,
          mapaRevelado,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * Every name is emitted in the same order, and nulls follow the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: RespostaVault?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sucesso")
    booleanAdapter.toJson(writer, value_.sucesso)
    writer.name("mensagem")
    nullableStringAdapter.toJson(writer, value_.mensagem)
    writer.name("mapa")
    nullableMapaVaultAdapter.toJson(writer, value_.mapa)
    writer.name("posicao")
    nullablePosicaoVaultAdapter.toJson(writer, value_.posicao)
    writer.name("olhandoPara")
    nullableIntAdapter.toJson(writer, value_.olhandoPara)

    writer.name("mapaRevelado")
    nullableListOfStringAdapter.toJson(writer, value_.mapaRevelado)
    writer.endObject()
  }
}
