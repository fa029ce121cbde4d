/*
 * Converts ResultadoTurno to and from a JSON object whose keys differ from the Kotlin property
 * names; for example, "vidaDoRedcore" feeds inimigoHpAtual. fromJson matches each key by its index
 * in options and hands the value to a per-type adapter. It also records in mask0 which of four
 * defaultable properties were present. After the object ends, missing required values raise
 * errors, and the mask picks either the plain constructor or a cached reflective call to the
 * defaults constructor. toJson writes the same thirteen keys in the same order, so its output
 * reads back through fromJson.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("ClassName")
public class ResultadoTurnoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResultadoTurno>() {
  /**
   * selectName returns the position of the matched name in this list, so this order must stay in
   * step with the numbered branches in fromJson and with the property each branch fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("vidaDoRedcore",
      "energiaDoRedcore", "vidaDoPiloto", "energiaDoPiloto", "encerrada", "vitoria", "log",
      "detalhesAcoes", "velocidadePiloto", "velocidadeRedcore", "efeitosPlayer", "efeitosRedcore",
      "cooldowns")

  /**
   * Every property of a given value type shares one adapter; the trailing string names only the
   * first such property.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "inimigoHpAtual")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "finalizada")

  /**
   * The boxed Boolean type makes a JSON null produce a null vitoria instead of being rejected.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "vitoria")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "log")

  private val listOfDetalheAcaoAdapter: JsonAdapter<List<DetalheAcao>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DetalheAcao::class.java),
      emptySet(), "detalhes")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "velocidadePiloto")

  /**
   * This uses the same Moshi type as listOfStringAdapter; only the declared Kotlin nullability
   * differs, which lets the effect lists keep a JSON null while log rejects it.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "efeitosPiloto")

  /**
   * The map values use boxed Integer because generic type arguments cannot be primitive.
   */
  private val nullableMapOfStringIntAdapter: JsonAdapter<Map<String, Int>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Int::class.javaObjectType), emptySet(), "cooldowns")

  @Volatile
  private var constructorRef: Constructor<ResultadoTurno>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ResultadoTurno").append(')') }

  override fun fromJson(reader: JsonReader): ResultadoTurno {
    var inimigoHpAtual: Int? = null
    var inimigoEnergiaAtual: Int? = null
    var pilotoHpAtual: Int? = null
    var pilotoEnergiaAtual: Int? = null
    var finalizada: Boolean? = null
    var vitoria: Boolean? = null
    var log: List<String>? = null
    var detalhes: List<DetalheAcao>? = null
    var velocidadePiloto: Int? = null
    var velocidadeInimigo: Int? = null
    var efeitosPiloto: List<String>? = null
    var efeitosInimigo: List<String>? = null
    var cooldowns: Map<String, Int>? = null
    // Bit i stands for constructor parameter i, and a set bit means "use the default". Starting at
    // -1 sets every bit, and only bits 8 to 11 (velocidadePiloto, velocidadeInimigo,
    // efeitosPiloto, efeitosInimigo) are ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value lets unknown keys pass without failing the read.
          reader.skipValue()
        }
        0 -> {
          // A JSON null in a required field fails here at once, while an absent field is caught
          // only after endObject; a key that appears twice keeps its last value.
          inimigoHpAtual = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inimigoHpAtual",
              "vidaDoRedcore", reader)
        }
        1 -> {
          inimigoEnergiaAtual = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inimigoEnergiaAtual",
              "energiaDoRedcore", reader)
        }
        2 -> {
          pilotoHpAtual = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pilotoHpAtual",
              "vidaDoPiloto", reader)
        }
        3 -> {
          pilotoEnergiaAtual = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pilotoEnergiaAtual",
              "energiaDoPiloto", reader)
        }
        4 -> {
          finalizada = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("finalizada",
              "encerrada", reader)
        }
        5 -> {
          // vitoria and cooldowns accept null and clear no mask bit, so when they are absent they
          // reach the constructor as null.
          vitoria = nullableBooleanAdapter.fromJson(reader)
        }
        6 -> {
          log = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("log", "log",
              reader)
        }
        7 -> {
          detalhes = listOfDetalheAcaoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("detalhes", "detalhesAcoes", reader)
        }
        8 -> {
          velocidadePiloto = nullableIntAdapter.fromJson(reader)
          // Bit 8 is cleared even when the value read is null, so an explicit JSON null is passed
          // to the constructor instead of being replaced by the default.
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          velocidadeInimigo = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          efeitosPiloto = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          efeitosInimigo = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          cooldowns = nullableMapOfStringIntAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    // The mask equals this value only when all four masked keys were present. If "efeitosRedcore"
    // is missing, bit 11 stays set and mask0 is 0xfffff8ff, so the reflective branch runs and the
    // constructor default fills efeitosInimigo.
    if (mask0 == 0xfffff0ff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ResultadoTurno(
        inimigoHpAtual = inimigoHpAtual ?: throw Util.missingProperty("inimigoHpAtual",
            "vidaDoRedcore", reader),
        inimigoEnergiaAtual = inimigoEnergiaAtual ?: throw
            Util.missingProperty("inimigoEnergiaAtual", "energiaDoRedcore", reader),
        pilotoHpAtual = pilotoHpAtual ?: throw Util.missingProperty("pilotoHpAtual",
            "vidaDoPiloto", reader),
        pilotoEnergiaAtual = pilotoEnergiaAtual ?: throw
            Util.missingProperty("pilotoEnergiaAtual", "energiaDoPiloto", reader),
        finalizada = finalizada ?: throw Util.missingProperty("finalizada", "encerrada", reader),
        vitoria = vitoria,
        log = log ?: throw Util.missingProperty("log", "log", reader),
        detalhes = detalhes ?: throw Util.missingProperty("detalhes", "detalhesAcoes", reader),
        velocidadePiloto = velocidadePiloto,
        velocidadeInimigo = velocidadeInimigo,
        efeitosPiloto = efeitosPiloto,
        efeitosInimigo = efeitosInimigo,
        cooldowns = cooldowns
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor, then the full constructor
      @Suppress("UNCHECKED_CAST")
      var localConstructor = this.constructorRef
      if (localConstructor == null) {
        // The parameter types must match the defaults constructor exactly: the thirteen properties
        // in order, with primitives for non-null Int and Boolean and boxed Integer for the
        // nullable speeds, followed by the int mask and the marker class.
        localConstructor = ResultadoTurno::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            Boolean::class.javaObjectType, List::class.java, List::class.java,
            Integer::class.java, Integer::class.java, List::class.java, List::class.java,
            Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).
            also { this.constructorRef = it }
      }
      // The arguments follow the same order; mask0 tells the constructor which defaults to apply,
      // and the final null fills the marker slot.
      return localConstructor.newInstance(
        inimigoHpAtual ?: throw Util.missingProperty("inimigoHpAtual", "vidaDoRedcore", reader),
        inimigoEnergiaAtual ?: throw Util.missingProperty("inimigoEnergiaAtual",
            "energiaDoRedcore", reader),
        pilotoHpAtual ?: throw Util.missingProperty("pilotoHpAtual", "vidaDoPiloto", reader),
        pilotoEnergiaAtual ?: throw Util.missingProperty("pilotoEnergiaAtual",
            "energiaDoPiloto", reader),
        finalizada ?: throw Util.missingProperty("finalizada", "encerrada", reader),
        vitoria,
        log ?: throw Util.missingProperty("log", "log", reader),
        detalhes ?: throw Util.missingProperty("detalhes", "detalhesAcoes", reader),
        velocidadePiloto,
        velocidadeInimigo,
        efeitosPiloto,
        efeitosInimigo,
        cooldowns,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ResultadoTurno?) {
    // A null top-level value throws; callers that need to write nulls must wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Each key is written with the JSON name that fromJson expects, not the Kotlin property name.
    writer.name("vidaDoRedcore")
    intAdapter.toJson(writer, value_.inimigoHpAtual)
    writer.name("energiaDoRedcore")
    intAdapter.toJson(writer, value_.inimigoEnergiaAtual)
    writer.name("vidaDoPiloto")
    intAdapter.toJson(writer, value_.pilotoHpAtual)
    writer.name("energiaDoPiloto")
    intAdapter.toJson(writer, value_.pilotoEnergiaAtual)
    writer.name("encerrada")
    booleanAdapter.toJson(writer, value_.finalizada)
    writer.name("vitoria")
    nullableBooleanAdapter.toJson(writer, value_.vitoria)
    writer.name("log")
    listOfStringAdapter.toJson(writer, value_.log)
    writer.name("detalhesAcoes")
    listOfDetalheAcaoAdapter.toJson(writer, value_.detalhes)
    writer.name("velocidadePiloto")
    nullableIntAdapter.toJson(writer, value_.velocidadePiloto)
    writer.name("velocidadeRedcore")
    nullableIntAdapter.toJson(writer, value_.velocidadeInimigo)
    writer.name("efeitosPlayer")
    nullableListOfStringAdapter.toJson(writer, value_.efeitosPiloto)
    writer.name("efeitosRedcore")
    nullableListOfStringAdapter.toJson(writer, value_.efeitosInimigo)
    writer.name("cooldowns")
    nullableMapOfStringIntAdapter.toJson(writer, value_.cooldowns)
    writer.endObject()
  }
}
