/*
 * Converts EquipamentoCombate to and from JSON, mapping keys such as custo and tipoDeUso to the
 * Kotlin properties. fromJson requires id, tipoDoItem, nome and custo. It records in a mask which
 * of the three optional keys arrived and calls the plain constructor only when all three did.
 * Otherwise it calls a cached reflective constructor that fills the declared defaults. toJson
 * writes all seven keys in a fixed order.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EquipamentoCombateJsonAdapter(
    moshi: Moshi,
): JsonAdapter<EquipamentoCombate>() {
    /**
     * 40 is the exact length of GeneratedJsonAdapter(EquipamentoCombate): 21 + 18 + 1 characters.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("EquipamentoCombate").append(')')
    }

    /**
     * Positions 0 to 6 are the when branch numbers in fromJson, so reordering these keys means
     * renumbering the branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "tipoDoItem", "nome", "custo", "tipoDeUso",
        "modificadorDeVida", "modificadorDeEnergia")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "custoEnergia")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "tipoUso")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "modVida")

    /**
     * Holds the defaults constructor once it has been looked up, so later calls skip reflection.
     */
    @Volatile
    private var constructorRef: Constructor<EquipamentoCombate>? = null

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): EquipamentoCombate {
    try {
      reader.beginObject()
      var id: String? = null
      var tipo: String? = null
      var nome: String? = null
      var custoEnergia: Int? = null
      var tipoUso: String? = null
      var modVida: Int? = null
      var modEnergia: Int? = null
      // Bits 4, 5 and 6 stand for tipoUso, modVida and modEnergia, the fifth to seventh
      // constructor parameters; a bit still set means use the default.
      var mask0 = -1
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
            id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          }
          1 -> {
            tipo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tipo", "tipoDoItem",
                reader)
          }
          2 -> {
            nome = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nome", "nome",
                reader)
          }
          3 -> {
            // A JSON null for custo fails here instead of leaving custoEnergia empty.
            custoEnergia = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("custoEnergia",
                "custo", reader)
          }
          4 -> {
            tipoUso = nullableStringAdapter.fromJson(reader)
            // Clearing the bit even on an explicit null means that tipoDeUso: null yields null,
            // not REUTILIZAVEL.
            mask0 = mask0 and 0xffffffef.toInt()
          }
          5 -> {
            modVida = nullableIntAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffdf.toInt()
          }
          6 -> {
            modEnergia = nullableIntAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffbf.toInt()
          }
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // 0xffffff8f is -1 with 0x10, 0x20 and 0x40 cleared, so this holds only when all three
      // optional keys were present.
      if (mask0 == 0xffffff8f.toInt()) {
        @Suppress("UNCHECKED_CAST")
        return EquipamentoCombate(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          tipo = tipo ?: throw Util.missingProperty("tipo", "tipoDoItem", reader),
          nome = nome ?: throw Util.missingProperty("nome", "nome", reader),
          custoEnergia = custoEnergia ?: throw Util.missingProperty("custoEnergia", "custo",
              reader),
          tipoUso = tipoUso,
          modVida = modVida,
          modEnergia = modEnergia
        )
      } else {
        // Taken when any optional key was absent: with only tipoDeUso sent, mask0 is 0xffffffef,
        // so modVida and modEnergia get their default of 0.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<EquipamentoCombate> = this.constructorRef ?:
            (EquipamentoCombate::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER) as
            Constructor<EquipamentoCombate>).also { this.constructorRef = it }
        // Arguments follow the declared parameter order, then the mask and a null marker, and each
        // required field is checked before the call.
        return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          tipo ?: throw Util.missingProperty("tipo", "tipoDoItem", reader),
          nome ?: throw Util.missingProperty("nome", "nome", reader),
          custoEnergia ?: throw Util.missingProperty("custoEnergia", "custo", reader),
          tipoUso,
          modVida,
          modEnergia,
          mask0,
          null
        )
      }
    } catch (internal: Throwable) {
      // Errors from reading or from the reflective call propagate unchanged.
      throw internal.rethrow()
    }
    }

    /**
     * A null value throws; wrap the adapter with nullSafe to allow one.
     */
    override fun toJson(writer: JsonWriter, value_: EquipamentoCombate?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("id")
      stringAdapter.toJson(writer, value_.id)
      writer.name("tipoDoItem")
      stringAdapter.toJson(writer, value_.tipo)
      writer.name("nome")
      stringAdapter.toJson(writer, value_.nome)
      writer.name("custo")
      intAdapter.toJson(writer, value_.custoEnergia)
      writer.name("tipoDeUso")
      nullableStringAdapter.toJson(writer, value_.tipoUso)
      writer.name("modificadorDeVida")
      nullableIntAdapter.toJson(writer, value_.modVida)
      writer.name("modificadorDeEnergia")
      nullableIntAdapter.toJson(writer, value_.modEnergia)
      writer.endObject()
    }

  private fun Throwable.rethrow(): Nothing {
    throw this
  }
}
