/*
 * Reads and writes ProgressoCaminho objects as JSON with Moshi. fromJson keeps each value in a
 * local and clears one bit of mask0 for each optional key it sees. After the object closes, a
 * fully cleared mask calls the normal constructor. Otherwise it uses the Kotlin defaults
 * constructor, which is looked up once, cached in constructorRef and given the mask so that absent
 * properties take their declared defaults.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused", "KotlinRedundantDiagnosticSuppress")
public class ProgressoCaminhoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProgressoCaminho>() {
  /**
   * Filled on the first decode that needs defaults and reused after that; Volatile makes a value
   * stored by one thread visible to the others.
   */
  @Volatile
  private var constructorRef: Constructor<ProgressoCaminho>? = null

  /**
   * The position of each name in this list is the index selectName returns, so reordering the list
   * changes which when branch fills each property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "nomeDoCaminho",
      "descricaoDoCaminho", "tipoDeCaminho", "percentualConcluido", "nos")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "descricao")

  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "percentualConcluido")

  private val nullableListOfPontoTrilhaAdapter: JsonAdapter<List<PontoTrilha>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PontoTrilha::class.java),
      emptySet(), "nos")

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ProgressoCaminho").append(')') }

  public override fun fromJson(reader: JsonReader): ProgressoCaminho {
    var id: String? = null
    var nomeCaminho: String? = null
    var descricao: String? = null
    var tipo: String? = null
    var percentualConcluido: Float? = null
    var nos: List<PontoTrilha>? = null
    // Starts with every bit set, which means every optional property still needs its default. Bits
    // 2 to 5 belong to descricao, tipo, percentualConcluido and nos, matching their constructor
    // positions.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          nomeCaminho = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nomeCaminho",
              "nomeDoCaminho", reader)
        }
        2 -> {
          descricao = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the JSON value is null, so an explicit null is kept
          // rather than replaced by the default. The three branches below work the same way, so a
          // null percentualConcluido stays null instead of becoming 0f.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          tipo = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          percentualConcluido = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          nos = nullableListOfPontoTrilhaAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All optional properties present: use the primary constructor directly.
    if (mask0 == 0xffffffc3.toInt()) {
      return ProgressoCaminho(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          nomeCaminho = nomeCaminho ?: throw Util.missingProperty("nomeCaminho", "nomeDoCaminho",
              reader),
          descricao = descricao,
          tipo = tipo,
          percentualConcluido = percentualConcluido,
          nos = nos
      )
    } else {
      // Some defaults are needed: use the synthetic defaults constructor with the bit mask.
      val localConstructor: Constructor<ProgressoCaminho> = this.constructorRef
          ?: ProgressoCaminho::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          Float::class.javaObjectType,
          List::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: JSON with only id, nomeDoCaminho and descricaoDoCaminho leaves mask0 at
      // 0xfffffffb. The set bits then give tipo null, percentualConcluido 0f and nos an empty
      // list. The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          nomeCaminho ?: throw Util.missingProperty("nomeCaminho", "nomeDoCaminho", reader),
          descricao,
          tipo,
          percentualConcluido,
          nos,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all six keys in a fixed order and hands null optional values to the nullable adapters
   * instead of skipping those keys.
   */
  public override fun toJson(writer: JsonWriter, value_: ProgressoCaminho?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("nomeDoCaminho")
    stringAdapter.toJson(writer, value_.nomeCaminho)
    writer.name("descricaoDoCaminho")
    nullableStringAdapter.toJson(writer, value_.descricao)
    writer.name("tipoDeCaminho")
    nullableStringAdapter.toJson(writer, value_.tipo)
    writer.name("percentualConcluido")
    nullableFloatAdapter.toJson(writer, value_.percentualConcluido)
    writer.name("nos")
    nullableListOfPontoTrilhaAdapter.toJson(writer, value_.nos)
    writer.endObject()
  }
}
