/*
 * Converts AtributosPerfil to and from JSON objects by matching the six keys to fields. While
 * reading, a bit mask records which keys appeared. If every key appeared, the object is built
 * directly. Otherwise the synthetic defaults constructor builds it, and the missing fields take
 * their declared default of 0. Writing always emits all six keys, including null values.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A JsonAdapter for [AtributosPerfil].
 *
 */
public class AtributosPerfilJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AtributosPerfil>() {
  /**
   * Index order must match the when branches in fromJson, from vida at 0 to foco at 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("vida", "energia", "ataque",
      "defesa", "velocidade", "foco")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "vida")

  /**
   * Found by reflection on first need and cached; a concurrent race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<AtributosPerfil>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("AtributosPerfil").append(')') }

  override fun fromJson(reader: JsonReader): AtributosPerfil {
    // All bits start set and each key read clears its own bit, so a set bit among the low six
    // marks an absent key.
    var mask0 = -1
    var vida: Int? = null
    var energia: Int? = null
    var ataque: Int? = null
    var defesa: Int? = null
    var velocidade: Int? = null
    var foco: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // vida
            vida = nullableIntAdapter.fromJson(reader)
            mask0 = mask0 and 0x1.inv()
        }
        1 -> {
            // energia
            energia = nullableIntAdapter.fromJson(reader)
            mask0 = mask0 and 0x2.inv()
        }
        2 -> {
            // ataque
            ataque = nullableIntAdapter.fromJson(reader)
            mask0 = mask0 and 0x4.inv()
        }
        3 -> {
            // defesa
            defesa = nullableIntAdapter.fromJson(reader)
            mask0 = mask0 and 0x8.inv()
        }
        4 -> {
            // velocidade
            velocidade = nullableIntAdapter.fromJson(reader)
            mask0 = mask0 and 0x10.inv()
        }
        5 -> {
            // foco
            foco = nullableIntAdapter.fromJson(reader)
            mask0 = mask0 and 0x20.inv()
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFC0 has only the low six bits clear, meaning every key was present. With only vida
    // missing, the mask is 0xFFFFFFC1 and control falls through to the constructor below.
    if (mask0 == 0xFFFFFFC0.toInt()) {
      return AtributosPerfil(
        vida = vida,
        energia = energia,
        ataque = ataque,
        defesa = defesa,
        velocidade = velocidade,
        foco = foco
      )
    }

    val localConstructor: Constructor<AtributosPerfil> = this.constructorRef ?:
        AtributosPerfil::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The defaults constructor takes the mask as its int argument and substitutes the declared
    // default for each argument whose bit is set; the trailing marker is passed as null.
    return localConstructor.newInstance(
      vida,
      energia,
      ataque,
      defesa,
      velocidade,
      foco,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: AtributosPerfil?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("vida")
    nullableIntAdapter.toJson(writer, value_.vida)
    writer.name("energia")
    nullableIntAdapter.toJson(writer, value_.energia)
    writer.name("ataque")
    nullableIntAdapter.toJson(writer, value_.ataque)
    writer.name("defesa")
    nullableIntAdapter.toJson(writer, value_.defesa)
    writer.name("velocidade")
    nullableIntAdapter.toJson(writer, value_.velocidade)
    writer.name("foco")
    nullableIntAdapter.toJson(writer, value_.foco)
    writer.endObject()
  }
}
