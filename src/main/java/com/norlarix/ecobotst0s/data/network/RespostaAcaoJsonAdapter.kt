/*
 * Converts RespostaAcao to and from a JSON object with the keys sucesso, mensagem, erro,
 * recompensas and recompensasMissao, using Boolean, String and List<Recompensa> adapters obtained
 * from Moshi. fromJson reads each recognized key into a local and records in a bitmask which of
 * the four optional keys appeared. It then builds the object through the plain constructor or
 * through a cached reflective constructor that fills absent keys with their defaults. toJson
 * writes every property back in a fixed order.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RespostaAcaoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RespostaAcao>() {
  /**
   * selectName returns the index in this list, so 0 is sucesso and 4 is recompensasMissao; the
   * when branches in fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sucesso", "mensagem", "erro",
      "recompensas", "recompensasMissao")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "sucesso")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "mensagem")

  private val nullableListOfRecompensaAdapter: JsonAdapter<List<Recompensa>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Recompensa::class.java), emptySet(),
      "recompensas")

  @Volatile
  private var constructorRef: Constructor<RespostaAcao>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("RespostaAcao").append(')')
  }

  public override fun fromJson(reader: JsonReader): RespostaAcao {
    var sucesso: Boolean? = null
    var mensagem: String? = null
    var erro: String? = null
    var recompensas: List<Recompensa>? = null
    var recompensasMissao: List<Recompensa>? = null
    // Bit 0 stands for sucesso and is never cleared, while bits 1 to 4 stand for mensagem, erro,
    // recompensas and recompensasMissao and are cleared when that key is read. A bit still set
    // tells the defaults constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for sucesso fails here instead of being treated as absent.
          sucesso = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sucesso", "sucesso",
              reader)
        }
        1 -> {
          mensagem = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the value is JSON null, so an explicit null is passed
          // through rather than replaced by the default.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          erro = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          recompensas = nullableListOfRecompensaAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          recompensasMissao = nullableListOfRecompensaAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xffffffe1 is -1 with bits 1 to 4 cleared, so this branch runs only when all four optional
    // keys were present. For example, an object with only sucesso and mensagem leaves mask0 at
    // 0xfffffffd, which takes the reflective branch, where erro and both lists get their defaults.
    if (mask0 == 0xffffffe1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RespostaAcao(
        sucesso = sucesso ?: throw Util.missingProperty("sucesso", "sucesso", reader),
        mensagem = mensagem,
        erro = erro,
        recompensas = recompensas,
        recompensasMissao = recompensasMissao
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RespostaAcao> = this.constructorRef ?:
          RespostaAcao::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, String::class.java, List::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
      }
      // The trailing null fills the marker parameter of the defaults constructor; a missing
      // sucesso still throws before the call.
      return localConstructor.newInstance(
        sucesso ?: throw Util.missingProperty("sucesso", "sucesso", reader),
        mensagem,
        erro,
        recompensas,
        recompensasMissao,
        mask0,
        null
      )
    }
  }

  /**
   * A null value throws instead of writing JSON null, and each property, including null ones, is
   * passed to its adapter under its fixed key.
   */
  public override fun toJson(writer: JsonWriter, `value`: RespostaAcao?): Unit {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sucesso")
    booleanAdapter.toJson(writer, `value`.sucesso)
    writer.name("mensagem")
    nullableStringAdapter.toJson(writer, `value`.mensagem)
    writer.name("erro")
    nullableStringAdapter.toJson(writer, `value`.erro)
    writer.name("recompensas")
    nullableListOfRecompensaAdapter.toJson(writer, `value`.recompensas)
    writer.name("recompensasMissao")
    nullableListOfRecompensaAdapter.toJson(writer, `value`.recompensasMissao)
    writer.endObject()
  }
}
