/*
 * Converts between JSON objects and ConfiguracoesPiloto instances for Moshi. fromJson reads the
 * object once. It matches each key against a fixed name list, decodes the value with a delegate
 * adapter for that value type, and clears one bit of a 32-bit mask for each key it reads. When all
 * 22 keys were read, it calls the constructor directly. Otherwise it calls the Kotlin defaults
 * constructor through reflection, passing the mask so that absent properties take their declared
 * defaults, and caches that constructor. toJson writes every property back in the same key order.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConfiguracoesPilotoJsonAdapter(moshi: Moshi) :
    JsonAdapter<ConfiguracoesPiloto>() {
      
      /**
       * The position of each name here is both the index that selectName returns and the mask0 bit
       * that fromJson clears, so the list order, the when branches and the bit values must change
       * together. Two keys differ from their property names: atributosBaseInvestido fills
       * atributosBase and modificadoresTotais fills modificadores, and toJson writes those same
       * keys back.
       */
      private val options: JsonReader.Options = 
    JsonReader.Options.of("nomeTatico", "email", "patente", 
        "imagemDaPatente", "raioDeVisaoMetros", "nivelAtual", 
        "xpAtual", "xpNecessario", "pontosDisponiveis", "vidaAtual", 
        "energiaAtual", "statusOperacional", "dataDeStatusDown", 
        "carcacaEquipadaId", "imagemDaCarcaca", "medalhas", "inventario",
        "atributosBaseInvestido", 
        "modificadoresTotais", "atributosFinais", "volumeSfx", 
        "volumeBgm")

      
      /**
       * One delegate per value type is shared by all properties of that type; the property name
       * passed here names only one of them.
       */
      private val nullableStringAdapter: JsonAdapter<String?> =
          moshi.adapter(String::class.java, emptySet(), "nomeTatico")
      

      private val nullableIntAdapter: JsonAdapter<Int?> =
          moshi.adapter(Int::class.javaObjectType, emptySet(), "raioDeVisaoMetros")
      

      private val nullableLongAdapter: JsonAdapter<Long?> =
          moshi.adapter(Long::class.javaObjectType, emptySet(), "xpAtual")
      

      private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
          moshi.adapter(Types.newParameterizedType(List::class.java,
              String::class.java), emptySet(), "medalhas")
      

      /**
       * Used for atributosBase, modificadores and atributosFinais alike.
       */
      private val nullableAtributosPerfilAdapter: JsonAdapter<AtributosPerfil?> =
          moshi.adapter(AtributosPerfil::class.java, emptySet(),
              "atributosBase")
      

  @Volatile
  private var constructorRef: Constructor<ConfiguracoesPiloto>? = null

  /**
   * The capacity 41 is the exact length of the result: 21 characters for the prefix with its
   * opening parenthesis, 19 for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ConfiguracoesPiloto")
      append(')') }

  /**
   * Every local starts as null, so an absent key and an explicit JSON null leave the same value
   * here; only mask0 tells them apart.
   */
  override fun fromJson(reader: JsonReader): ConfiguracoesPiloto? {
    var nomeTatico: String? = null
    var email: String? = null
    var patente: String? = null
    var imagemDaPatente: String? = null
    var raioDeVisaoMetros: Int? = null
    var nivelAtual: Int? = null
    var xpAtual: Long? = null
    var xpNecessario: Long? = null
    var pontosDisponiveis: Int? = null
    var vidaAtual: Int? = null
    var energiaAtual: Int? = null
    var statusOperacional: String? = null
    var dataDeStatusDown: String? = null
    var carcacaEquipadaId: String? = null
    var imagemDaCarcaca: String? = null
    var medalhas: List<String>? = null
    var inventario: List<String>? = null
    var atributosBase: AtributosPerfil? = null
    var modificadores: AtributosPerfil? = null
    var atributosFinais: AtributosPerfil? = null
    var volumeSfx: Int? = null
    var volumeBgm: Int? = null
    // Starts with all 32 bits set; reading key i clears bit i, so after the loop any set bit among
    // bits 0 to 21 marks a key that never appeared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Gives the key's index in options, or -1 for a name not in the list.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName leaves the value unread, so skipValue must follow to put the reader on the
          // next name.
          reader.skipValue()
        }
        0 -> {
          nomeTatico = nullableStringAdapter.fromJson(reader)
          // A key present with a null value still clears its bit, so the constructor receives null
          // instead of that property's default. If a key occurs twice, the later value overwrites
          // the earlier one.
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          patente = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          imagemDaPatente = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          raioDeVisaoMetros = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          nivelAtual = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          xpAtual = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          xpNecessario = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          pontosDisponiveis = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          vidaAtual = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          energiaAtual = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          statusOperacional = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x800.inv()
        }
        12 -> {
          dataDeStatusDown = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1000.inv()
        }
        13 -> {
          carcacaEquipadaId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2000.inv()
        }
        14 -> {
          imagemDaCarcaca = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4000.inv()
        }
        15 -> {
          medalhas = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8000.inv()
        }
        16 -> {
          inventario = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10000.inv()
        }
        17 -> {
          atributosBase = nullableAtributosPerfilAdapter.fromJson(reader)
          mask0 = mask0 and 0x20000.inv()
        }
        18 -> {
          modificadores = nullableAtributosPerfilAdapter.fromJson(reader)
          mask0 = mask0 and 0x40000.inv()
        }
        19 -> {
          atributosFinais = nullableAtributosPerfilAdapter.fromJson(reader)
          mask0 = mask0 and 0x80000.inv()
        }
        20 -> {
          volumeSfx = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x100000.inv()
        }
        21 -> {
          volumeBgm = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x200000.inv()
        }
        else -> {  }
      }
    }
    reader.endObject()
    // 0xffc00000 has bits 22 to 31 set and bits 0 to 21 clear, which holds only when all 22 keys
    // were read. For example, an object lacking only email leaves bit 1 set, so mask0 is
    // 0xffc00002 and decoding takes the reflective branch.
    if (mask0 == 0xffc00000.toInt()) {
      // All parameters with reflection-compatible argument types are present.
      // Invoke the constructor without reflection.
      @Suppress("UNCHECKED_CAST", "RedundantSuppression")
      return ConfiguracoesPiloto(
          nomeTatico = nomeTatico,
          email = email,
          patente = patente,
          imagemDaPatente = imagemDaPatente,
          raioDeVisaoMetros = raioDeVisaoMetros,
          nivelAtual = nivelAtual,
          xpAtual = xpAtual,
          xpNecessario = xpNecessario,
          pontosDisponiveis = pontosDisponiveis,
          vidaAtual = vidaAtual,
          energiaAtual = energiaAtual,
          statusOperacional = statusOperacional,
          dataDeStatusDown = dataDeStatusDown,
          carcacaEquipadaId = carcacaEquipadaId,
          imagemDaCarcaca = imagemDaCarcaca,
          medalhas = medalhas,
          inventario = inventario,
          atributosBase = atributosBase,
          modificadores = modificadores,
          atributosFinais = atributosFinais,
          volumeSfx = volumeSfx,
          volumeBgm = volumeBgm
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST", "RedundantSuppression")
      return (constructorRef ?:
          ConfiguracoesPiloto::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java,
          Int::class.javaObjectType, Int::class.javaObjectType,
          Long::class.javaObjectType, Long::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, String::class.java, String::class.java,
          String::class.java, String::class.java, List::class.java,
          List::class.java, AtributosPerfil::class.java,
          AtributosPerfil::class.java, AtributosPerfil::class.java,
          Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // The looked-up signature is the 22 property types, then a primitive int for the
              // mask and the marker type. newInstance passes mask0 in that int slot and null for
              // the marker. Each set bit makes the constructor use that property's default in
              // place of the null passed for it.
              constructorRef = it
          }).newInstance(
          nomeTatico,
          email,
          patente,
          imagemDaPatente,
          raioDeVisaoMetros,
          nivelAtual,
          xpAtual,
          xpNecessario,
          pontosDisponiveis,
          vidaAtual,
          energiaAtual,
          statusOperacional,
          dataDeStatusDown,
          carcacaEquipadaId,
          imagemDaCarcaca,
          medalhas,
          inventario,
          atributosBase,
          modificadores,
          atributosFinais,
          volumeSfx,
          volumeBgm,
          mask0,
          null
      )
    }
  }

  /**
   * Writes keys in the same order as options, including the renamed atributosBaseInvestido and
   * modificadoresTotais. Whether a null property appears as JSON null or is dropped depends on the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: ConfiguracoesPiloto?) {
    // A null instance is rejected rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("nomeTatico")
    nullableStringAdapter.toJson(writer, value_.nomeTatico)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("patente")
    nullableStringAdapter.toJson(writer, value_.patente)
    writer.name("imagemDaPatente")
    nullableStringAdapter.toJson(writer, value_.imagemDaPatente)
    writer.name("raioDeVisaoMetros")
    nullableIntAdapter.toJson(writer, value_.raioDeVisaoMetros)
    writer.name("nivelAtual")
    nullableIntAdapter.toJson(writer, value_.nivelAtual)
    writer.name("xpAtual")
    nullableLongAdapter.toJson(writer, value_.xpAtual)
    writer.name("xpNecessario")
    nullableLongAdapter.toJson(writer, value_.xpNecessario)
    writer.name("pontosDisponiveis")
    nullableIntAdapter.toJson(writer, value_.pontosDisponiveis)
    writer.name("vidaAtual")
    nullableIntAdapter.toJson(writer, value_.vidaAtual)
    writer.name("energiaAtual")
    nullableIntAdapter.toJson(writer, value_.energiaAtual)
    writer.name("statusOperacional")
    nullableStringAdapter.toJson(writer, value_.statusOperacional)
    writer.name("dataDeStatusDown")
    nullableStringAdapter.toJson(writer, value_.dataDeStatusDown)
    writer.name("carcacaEquipadaId")
    nullableStringAdapter.toJson(writer, value_.carcacaEquipadaId)
    writer.name("imagemDaCarcaca")
    nullableStringAdapter.toJson(writer, value_.imagemDaCarcaca)
    writer.name("medalhas")
    nullableListOfStringAdapter.toJson(writer, value_.medalhas)
    writer.name("inventario")
    nullableListOfStringAdapter.toJson(writer, value_.inventario)
    writer.name("atributosBaseInvestido")
    nullableAtributosPerfilAdapter.toJson(writer, value_.atributosBase)
    writer.name("modificadoresTotais")
    nullableAtributosPerfilAdapter.toJson(writer, value_.modificadores)
    writer.name("atributosFinais")
    nullableAtributosPerfilAdapter.toJson(writer, value_.atributosFinais)
    writer.name("volumeSfx")
    nullableIntAdapter.toJson(writer, value_.volumeSfx)
    writer.name("volumeBgm")
    nullableIntAdapter.toJson(writer, value_.volumeBgm)
    writer.endObject()
  }
}
