/*
 * Converts ItemTecnico objects to and from JSON objects for Moshi, mapping each JSON key to a
 * constructor parameter, including renamed keys such as descricaoDoEfeito to descricao. fromJson
 * reads the object in one pass, storing each value in a local and clearing a bit in mask1 for
 * every defaultable parameter it saw. It then builds the object in one of two ways: a plain
 * constructor call when all thirteen defaultable keys appeared, or else a reflective call to
 * Kotlin's synthetic defaults constructor, which is cached in constructorRef after the first
 * lookup. toJson writes all seventeen keys in a fixed order. Four delegate adapters, taken from
 * the Moshi instance at construction, do the per-value work.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ItemTecnicoJsonAdapter(moshi: Moshi) : JsonAdapter<ItemTecnico>() {
    /**
     * The order of these names is what ties them to the when branches in fromJson: selectName
     * returns the position of the matched key, so inserting or reordering a name shifts every
     * branch after it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("idItem", "tipoDoItem", "nome", "icone", "raridade",
        "nivelMinimo", "descricaoDoEfeito", "mVida", "mEnergia", "mAtaque", "mDefesa",
        "mVelocidade", "mFoco", "tipoDeDano", "custo", "quantidadeDeEspacosDeArmas",
        "quantidadeDeEspacosDeModulos")
    
    /**
     * Shared by the three required string fields id, tipo and nome; the third argument is only a
     * name Moshi uses in its error text.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")
    
    /**
     * Used for icone, descricao and tipoDeDano, which accept a JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "icone")
    
    private val raridadeAdapter: JsonAdapter<Raridade> = moshi.adapter(Raridade::class.java,
        emptySet(), "raridade")
    
    /**
     * The boxed Int type lets null be represented; this adapter serves all ten optional number
     * fields.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "nivelMinimo")
    
    /**
     * Holds the reflective defaults constructor once it has been looked up; volatile so that a
     * lookup done on one thread is seen by the others, and a race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ItemTecnico>? = null
    
    /**
     * Required keys (idItem, tipoDoItem, nome, raridade) throw unexpectedNull on an explicit null
     * and missingProperty when absent; a repeated key simply overwrites the earlier local.
     */
    override fun fromJson(reader: JsonReader): ItemTecnico {
        var id: String? = null
        var tipo: String? = null
        var nome: String? = null
        var icone: String? = null
        var raridade: Raridade? = null
        var nivelMinimo: Int? = null
        var descricao: String? = null
        var mVida: Int? = null
        var mEnergia: Int? = null
        var mAtaque: Int? = null
        var mDefesa: Int? = null
        var mVelocidade: Int? = null
        var mFoco: Int? = null
        var tipoDeDano: String? = null
        var custo: Int? = null
        var slotsArmas: Int? = null
        var slotsModulos: Int? = null
        // A cleared bit marks a defaulted parameter whose value came from the JSON
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Each branch reads one value with its delegate adapter, and defaultable fields also
            // clear their mask bit.
            when (reader.selectName(options)) {
                0 -> {
                    // id
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "idItem", reader)
                }
                1 -> {
                    // tipo
                    tipo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tipo", "tipoDoItem", reader)
                }
                2 -> {
                    // nome
                    nome = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nome", "nome", reader)
                }
                3 -> {
                    // icone
                    icone = nullableStringAdapter.fromJson(reader)
                    // Bit 3 matches icone's place as the fourth constructor parameter; an explicit
                    // JSON null still clears it, so null replaces the default.
                    mask1 = mask1 and 0x8.inv()
                }
                4 -> {
                    // raridade
                    raridade = raridadeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("raridade", "raridade", reader)
                }
                5 -> {
                    // nivelMinimo
                    nivelMinimo = nullableIntAdapter.fromJson(reader)
                    // Bit 4 is skipped because raridade, parameter 4, has no default and is
                    // checked as required instead.
                    mask1 = mask1 and 0x20.inv()
                }
                6 -> {
                    // descricaoDoEfeito
                    descricao = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x40.inv()
                }
                7 -> {
                    // mVida
                    mVida = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0x80.inv()
                }
                8 -> {
                    // mEnergia
                    mEnergia = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0x100.inv()
                }
                9 -> {
                    // mAtaque
                    mAtaque = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0x200.inv()
                }
                10 -> {
                    // mDefesa
                    mDefesa = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0x400.inv()
                }
                11 -> {
                    // mVelocidade
                    mVelocidade = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0x800.inv()
                }
                12 -> {
                    // mFoco
                    mFoco = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0x1000.inv()
                }
                13 -> {
                    // tipoDeDano
                    tipoDeDano = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x2000.inv()
                }
                14 -> {
                    // custo
                    custo = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0x4000.inv()
                }
                15 -> {
                    // slotsArmas
                    slotsArmas = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0x8000.inv()
                }
                16 -> {
                    // slotsModulos
                    slotsModulos = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0x10000.inv()
                }
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace before any required-field check runs.
        reader.endObject()
        
        // -131049 is -1 with bits 3 and 5 through 16 cleared (0x1FFE8 = 131048), meaning every
        // defaultable key was read. Example: a payload lacking only mVida leaves 0x80 set, so
        // mask1 is -130921 and the else path runs.
        if (mask1 == -131049) {
            // All defaulted fields were present, use direct constructor
            return ItemTecnico(
                id = id ?: throw Util.missingProperty("id", "idItem", reader),
                tipo = tipo ?: throw Util.missingProperty("tipo", "tipoDoItem", reader),
                nome = nome ?: throw Util.missingProperty("nome", "nome", reader),
                icone = icone,
                raridade = raridade ?: throw Util.missingProperty("raridade", "raridade", reader),
                nivelMinimo = nivelMinimo,
                descricao = descricao,
                mVida = mVida,
                mEnergia = mEnergia,
                mAtaque = mAtaque,
                mDefesa = mDefesa,
                mVelocidade = mVelocidade,
                mFoco = mFoco,
                tipoDeDano = tipoDeDano,
                custo = custo,
                slotsArmas = slotsArmas,
                slotsModulos = slotsModulos
            )
        } else {
            // Some defaults are needed, use the defaults constructor with mask
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ItemTecnico> = this.constructorRef ?:
                    ItemTecnico::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, Raridade::class.java, Int::class.javaObjectType,
                    String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                    String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // The signature looked up is the seventeen parameter types followed by an int
                    // mask and the marker type, matching the synthetic constructor Kotlin emits
                    // for defaults; storing it here saves that reflection on later calls.
                    this.constructorRef = it
                }
            // Parameters whose mask bit is still set receive null here, but the synthetic
            // constructor ignores those values and evaluates the declared default; the trailing
            // null fills the marker slot.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "idItem", reader),
                tipo ?: throw Util.missingProperty("tipo", "tipoDoItem", reader),
                nome ?: throw Util.missingProperty("nome", "nome", reader),
                icone,
                raridade ?: throw Util.missingProperty("raridade", "raridade", reader),
                nivelMinimo,
                descricao,
                mVida,
                mEnergia,
                mAtaque,
                mDefesa,
                mVelocidade,
                mFoco,
                tipoDeDano,
                custo,
                slotsArmas,
                slotsModulos,
                mask1,
                null
            )
        }
    }
    
    /**
     * Writes all seventeen keys under their JSON names, not the property names; a null value goes
     * through a nullable adapter, so whether its key appears depends on the writer's null setting.
     */
    override fun toJson(writer: JsonWriter, value: ItemTecnico?) {
        // A null item is rejected rather than written as JSON null; wrapping the adapter with
        // nullSafe() allows it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("idItem")
        stringAdapter.toJson(writer, value.id)
        writer.name("tipoDoItem")
        stringAdapter.toJson(writer, value.tipo)
        writer.name("nome")
        stringAdapter.toJson(writer, value.nome)
        writer.name("icone")
        nullableStringAdapter.toJson(writer, value.icone)
        writer.name("raridade")
        raridadeAdapter.toJson(writer, value.raridade)
        writer.name("nivelMinimo")
        nullableIntAdapter.toJson(writer, value.nivelMinimo)
        writer.name("descricaoDoEfeito")
        nullableStringAdapter.toJson(writer, value.descricao)
        writer.name("mVida")
        nullableIntAdapter.toJson(writer, value.mVida)
        writer.name("mEnergia")
        nullableIntAdapter.toJson(writer, value.mEnergia)
        writer.name("mAtaque")
        nullableIntAdapter.toJson(writer, value.mAtaque)
        writer.name("mDefesa")
        nullableIntAdapter.toJson(writer, value.mDefesa)
        writer.name("mVelocidade")
        nullableIntAdapter.toJson(writer, value.mVelocidade)
        writer.name("mFoco")
        nullableIntAdapter.toJson(writer, value.mFoco)
        writer.name("tipoDeDano")
        nullableStringAdapter.toJson(writer, value.tipoDeDano)
        writer.name("custo")
        nullableIntAdapter.toJson(writer, value.custo)
        writer.name("quantidadeDeEspacosDeArmas")
        nullableIntAdapter.toJson(writer, value.slotsArmas)
        writer.name("quantidadeDeEspacosDeModulos")
        nullableIntAdapter.toJson(writer, value.slotsModulos)
        writer.endObject()
    }
    
    /**
     * Label returned when the adapter is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(ItemTecnico)"
    }
}
