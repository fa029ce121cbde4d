/*
 * Reads and writes Inimigo JSON objects, using one adapter for each kind of value. fromJson
 * collects each field into a local and records in _mask0 whether velocidade, the only field with a
 * default, appeared. After the object ends, it calls the primary constructor when velocidade was
 * present. Otherwise it calls a mask-taking constructor so the class default applies; that
 * constructor is found once by reflection and cached in constructorRef. toJson writes all seven
 * keys, including velocidade when it is null.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/* ktlint-disable */
// @formatter:off
public class InimigoJsonAdapter(moshi: Moshi) : JsonAdapter<Inimigo>() {
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Inimigo").append(')')
  }

  /**
   * Indices 0 to 6 of this list are the cases handled in fromJson, in the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "id",
    "nome",
    "sprite",
    "nivel",
    "vidaMaxima",
    "energiaMaxima",
    "velocidade",
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "nivel")

  /**
   * This is kept apart from intAdapter because velocidade may be null. intAdapter serves only the
   * required values nivel, hpMax and energiaMax.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "velocidade")

  /**
   * Volatile makes a constructor found by one thread visible to the others. Two threads racing
   * here may both look it up, which only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Inimigo>? = null

  public override fun fromJson(reader: JsonReader): Inimigo {
    // Every bit starts set, meaning "use the default". Only bit 6, which stands for velocidade, is
    // ever cleared.
    var _mask0 = -1
    var id: String? = null
    var nome: String? = null
    var sprite: String? = null
    var nivel: Int? = null
    var hpMax: Int? = null
    var energiaMax: Int? = null
    var velocidade: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          1 -> nome = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nome", "nome",
              reader)
          2 -> sprite = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sprite",
              "sprite", reader)
          3 -> nivel = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nivel", "nivel",
              reader)
          4 -> hpMax = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hpMax",
              "vidaMaxima", reader)
          5 -> energiaMax = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("energiaMax", "energiaMaxima", reader)
          // If the key is present with a JSON null, velocidade stays null rather than becoming 10,
          // because the bit is still cleared.
          6 -> {
            velocidade = nullableIntAdapter.fromJson(reader)
            // Clear bit 6 to mark 'velocidade' as present.
            _mask0 = _mask0 and 0x40.inv()
          }
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
    }
    reader.endObject()
    // 0xFFFFFFBF is -1 with bit 6 cleared (-1 and 0x40.inv() gives -65), so this branch runs only
    // when velocidade appeared in the JSON.
    if (_mask0 == 0xFFFFFFBF.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Inimigo(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          nome = nome ?: throw Util.missingProperty("nome", "nome", reader),
          sprite = sprite ?: throw Util.missingProperty("sprite", "sprite", reader),
          nivel = nivel ?: throw Util.missingProperty("nivel", "nivel", reader),
          hpMax = hpMax ?: throw Util.missingProperty("hpMax", "vidaMaxima", reader),
          energiaMax = energiaMax ?: throw Util.missingProperty("energiaMax", "energiaMaxima",
              reader),
          velocidade = velocidade
      )
    } else {
      // Reflectively invoke the synthetic constructor, using $mask as the final effective vararg
      // value.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Inimigo> = this.constructorRef ?:
          Inimigo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.java, Int::class.java, Int::class.java,
          Int::class.javaObjectType, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // The constructor is cached after the first read that lacks velocidade, so later reads
          // skip the reflective lookup.
          this.constructorRef = it
      }
      // Arguments follow the declared parameter types in order. With bit 6 of _mask0 set, the
      // constructor ignores the null velocidade passed here and applies the default 10, and the
      // trailing null fills the marker slot.
      val `result` = localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          nome ?: throw Util.missingProperty("nome", "nome", reader),
          sprite ?: throw Util.missingProperty("sprite", "sprite", reader),
          nivel ?: throw Util.missingProperty("nivel", "nivel", reader),
          hpMax ?: throw Util.missingProperty("hpMax", "vidaMaxima", reader),
          energiaMax ?: throw Util.missingProperty("energiaMax", "energiaMaxima", reader),
          velocidade,
          _mask0,
          null
      )
      return result
    }
  }

  /**
   * A null value throws instead of writing JSON null. Wrapping the adapter with nullSafe() handles
   * null before this method is reached.
   */
  public override fun toJson(writer: JsonWriter, value_: Inimigo?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("nome")
    stringAdapter.toJson(writer, value_.nome)
    writer.name("sprite")
    stringAdapter.toJson(writer, value_.sprite)
    writer.name("nivel")
    intAdapter.toJson(writer, value_.nivel)
    writer.name("vidaMaxima")
    intAdapter.toJson(writer, value_.hpMax)
    writer.name("energiaMaxima")
    intAdapter.toJson(writer, value_.energiaMax)
    writer.name("velocidade")
    nullableIntAdapter.toJson(writer, value_.velocidade)
    writer.endObject()
  }
}
