/*
 * Converts ConfiguracoesGlobais to and from a JSON object with 20 snake_case keys, each holding a
 * nullable string, and uses one shared Moshi string adapter to read and write all of them.
 * fromJson matches keys against a prebuilt options table and records in a bitmask which keys
 * appeared. It then builds the object through the primary constructor when every key appeared, or
 * otherwise through Kotlin's synthetic defaults constructor, which it looks up by reflection once
 * and caches. toJson writes every property back under the same key names in the same order.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Uses the Moshi instance only to get the string adapter during construction and keeps no
 * reference to it.
 */
class ConfiguracoesGlobaisJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConfiguracoesGlobais>() {
    /**
     * Each name's position here is the index selectName returns, the when branch and the mask bit
     * for that field, so inserting or reordering names means shifting every branch and bit in
     * fromJson to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("icon_foto", "icon_scan",
            "icon_npc", "icon_slide", "icon_batalha", "icon_vault", "icon_corrida", "icon_p2p",
            "img_default_missao", "img_default_redcore", "img_default_carcaca", "img_default_npc",
            "img_default_slide", "img_default_arma", "img_default_modulo", "img_default_caminho",
            "id_missao_de_boas_vindas", "id_missao_do_dia", "km_base_para_reviver",
            "limite_velocidade_kmh")

    /**
     * One adapter serves all 20 properties because each one is a nullable String, and a JSON null
     * gives null instead of an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "iconFoto")

    @Volatile
    private var constructorRef: Constructor<ConfiguracoesGlobais>? = null

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("ConfiguracoesGlobais").append(')') }

    /**
     * Reads exactly one JSON object whose keys may come in any order, ignoring unknown keys. The
     * reader must be positioned at the start of an object, because beginObject throws otherwise.
     */
    override fun fromJson(reader: JsonReader): ConfiguracoesGlobais {
        var iconFoto: String? = null
        var iconScan: String? = null
        var iconNpc: String? = null
        var iconSlide: String? = null
        var iconBatalha: String? = null
        var iconVault: String? = null
        var iconCorrida: String? = null
        var iconP2p: String? = null
        var imgDefaultMissao: String? = null
        var imgDefaultRedcore: String? = null
        var imgDefaultCarcaca: String? = null
        var imgDefaultNpc: String? = null
        var imgDefaultSlide: String? = null
        var imgDefaultArma: String? = null
        var imgDefaultModulo: String? = null
        var imgDefaultCaminho: String? = null
        var idMissaoBoasVindas: String? = null
        var idMissaoDoDia: String? = null
        var kmParaReviver: String? = null
        var limiteVelocidade: String? = null
        // Each bit cleared marks a field that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName compares the next key with the options table and returns its index, or -1
            // when the key is not one of the 20 names.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the unknown name and its whole value, even a nested object or array,
                    // must be consumed so that the next loop turn starts at a key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null still clears the bit below, so the property becomes
                    // null instead of taking its default; only an absent key gets the default.
                    iconFoto = nullableStringAdapter.fromJson(reader)
                     // Field n clears bit n, so this is bit 0. If a key repeats, the later value
                     // wins and the bit stays cleared.
                     mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    iconScan = nullableStringAdapter.fromJson(reader)
                     mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    iconNpc = nullableStringAdapter.fromJson(reader)
                     mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    iconSlide = nullableStringAdapter.fromJson(reader)
                     mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    iconBatalha = nullableStringAdapter.fromJson(reader)
                     mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    iconVault = nullableStringAdapter.fromJson(reader)
                     mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    iconCorrida = nullableStringAdapter.fromJson(reader)
                     mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    iconP2p = nullableStringAdapter.fromJson(reader)
                     mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    imgDefaultMissao = nullableStringAdapter.fromJson(reader)
                     mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    imgDefaultRedcore = nullableStringAdapter.fromJson(reader)
                     mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    imgDefaultCarcaca = nullableStringAdapter.fromJson(reader)
                     mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    imgDefaultNpc = nullableStringAdapter.fromJson(reader)
                     mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    imgDefaultSlide = nullableStringAdapter.fromJson(reader)
                     mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    imgDefaultArma = nullableStringAdapter.fromJson(reader)
                     mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    imgDefaultModulo = nullableStringAdapter.fromJson(reader)
                     mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    imgDefaultCaminho = nullableStringAdapter.fromJson(reader)
                     mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    idMissaoBoasVindas = nullableStringAdapter.fromJson(reader)
                     mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    idMissaoDoDia = nullableStringAdapter.fromJson(reader)
                     mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    kmParaReviver = nullableStringAdapter.fromJson(reader)
                     mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    limiteVelocidade = nullableStringAdapter.fromJson(reader)
                     // Bit 19 is the highest bit in use, so after all 20 keys the mask is
                     // 0xfff00000, because bits 20 to 31 are never cleared.
                     mask0 = mask0 and 0xfff7ffff.toInt()
                }
            }
        }
        reader.endObject()
        // All fields present: use the primary constructor
        if (mask0 == 0xfff00000.toInt()) {
            return ConfiguracoesGlobais(
                iconFoto = iconFoto,
                iconScan = iconScan,
                iconNpc = iconNpc,
                iconSlide = iconSlide,
                iconBatalha = iconBatalha,
                iconVault = iconVault,
                iconCorrida = iconCorrida,
                iconP2p = iconP2p,
                imgDefaultMissao = imgDefaultMissao,
                imgDefaultRedcore = imgDefaultRedcore,
                imgDefaultCarcaca = imgDefaultCarcaca,
                imgDefaultNpc = imgDefaultNpc,
                imgDefaultSlide = imgDefaultSlide,
                imgDefaultArma = imgDefaultArma,
                imgDefaultModulo = imgDefaultModulo,
                imgDefaultCaminho = imgDefaultCaminho,
                idMissaoBoasVindas = idMissaoBoasVindas,
                idMissaoDoDia = idMissaoDoDia,
                kmParaReviver = kmParaReviver,
                limiteVelocidade = limiteVelocidade
            )
        }
        // Some fields missing: use the synthetic defaults constructor with the mask
        var constructorRef = this.constructorRef
        // Example: if only icon_foto is missing, bit 0 stays set and the mask is 0xfff00001, so
        // this path runs and the constructor gives iconFoto its declared default.
        if (constructorRef == null) {
             // The parameter list must mirror the class's primary constructor: 20 Strings, then
             // the Int mask and the marker type that Kotlin appends to its defaults constructor.
             // Any change to the class's properties requires changing this list.
             constructorRef = ConfiguracoesGlobais::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructorRef
        }
        // Arguments follow constructor order. Values for absent fields are null here but are
        // ignored because their mask bits are set, and the trailing null fills the marker
        // parameter.
        return constructorRef.newInstance(
            iconFoto,
            iconScan,
            iconNpc,
            iconSlide,
            iconBatalha,
            iconVault,
            iconCorrida,
            iconP2p,
            imgDefaultMissao,
            imgDefaultRedcore,
            imgDefaultCarcaca,
            imgDefaultNpc,
            imgDefaultSlide,
            imgDefaultArma,
            imgDefaultModulo,
            imgDefaultCaminho,
            idMissaoBoasVindas,
            idMissaoDoDia,
            kmParaReviver,
            limiteVelocidade,
             mask0,
            null
          )
    }

    /**
     * Writes all 20 keys on every call, whatever their values. Whether a null property appears as
     * a JSON null or is dropped depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ConfiguracoesGlobais?) {
        // This adapter never accepts a null object itself; callers that need null support use the
        // nullSafe wrapper named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // These key strings are kept separately from the options table, so a renamed key must be
        // changed in both places or its value is lost on a round trip.
        writer.beginObject()
        writer.name("icon_foto")
        nullableStringAdapter.toJson(writer, value_.iconFoto)
        writer.name("icon_scan")
        nullableStringAdapter.toJson(writer, value_.iconScan)
        writer.name("icon_npc")
        nullableStringAdapter.toJson(writer, value_.iconNpc)
        writer.name("icon_slide")
        nullableStringAdapter.toJson(writer, value_.iconSlide)
        writer.name("icon_batalha")
        nullableStringAdapter.toJson(writer, value_.iconBatalha)
        writer.name("icon_vault")
        nullableStringAdapter.toJson(writer, value_.iconVault)
        writer.name("icon_corrida")
        nullableStringAdapter.toJson(writer, value_.iconCorrida)
        writer.name("icon_p2p")
        nullableStringAdapter.toJson(writer, value_.iconP2p)
        writer.name("img_default_missao")
        nullableStringAdapter.toJson(writer, value_.imgDefaultMissao)
        writer.name("img_default_redcore")
        nullableStringAdapter.toJson(writer, value_.imgDefaultRedcore)
        writer.name("img_default_carcaca")
        nullableStringAdapter.toJson(writer, value_.imgDefaultCarcaca)
        writer.name("img_default_npc")
        nullableStringAdapter.toJson(writer, value_.imgDefaultNpc)
        writer.name("img_default_slide")
        nullableStringAdapter.toJson(writer, value_.imgDefaultSlide)
        writer.name("img_default_arma")
        nullableStringAdapter.toJson(writer, value_.imgDefaultArma)
        writer.name("img_default_modulo")
        nullableStringAdapter.toJson(writer, value_.imgDefaultModulo)
        writer.name("img_default_caminho")
        nullableStringAdapter.toJson(writer, value_.imgDefaultCaminho)
        writer.name("id_missao_de_boas_vindas")
        nullableStringAdapter.toJson(writer, value_.idMissaoBoasVindas)
        writer.name("id_missao_do_dia")
        nullableStringAdapter.toJson(writer, value_.idMissaoDoDia)
        writer.name("km_base_para_reviver")
        nullableStringAdapter.toJson(writer, value_.kmParaReviver)
        writer.name("limite_velocidade_kmh")
        nullableStringAdapter.toJson(writer, value_.limiteVelocidade)
        writer.endObject()
    }
}
