/*
 * Converts RequisicaoCompletarMissao to and from a JSON object with eight nullable properties. It
 * gets its delegate adapters once from the supplied Moshi instance and uses them in both
 * directions. fromJson matches names against the options table and records in a bitmask which
 * properties appeared. It then builds the object through the primary constructor, or, when any
 * property was absent, through a defaults constructor found by reflection and cached in
 * constructorRef. Unknown names are skipped, so extra fields do not break parsing.
 */
package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RequisicaoCompletarMissaoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RequisicaoCompletarMissao>() {
    /**
     * Holds the defaults constructor after its first reflective lookup, so later partial objects
     * skip getDeclaredConstructor. It is volatile so a value set by one thread is visible to
     * others, and two threads racing here at worst do the lookup twice.
     */
    @Volatile
    private var constructorRef: Constructor<RequisicaoCompletarMissao>? = null

    /**
     * selectName returns the position of the matched name in this list, so the when branches 0 to
     * 7 and their mask bits (bit n for position n) depend on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("idDaMissao",
            "lat",
            "lng",
            "codigoLido",
            "idMissao",
            "tipo",
            "imagem",
            "coordenadas")

    /**
     * One String? adapter serves all five string properties: idDaMissao, codigoLido, idMissao,
     * tipo and imagem.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "idDaMissao")

    /**
     * Uses the boxed Double type so lat and lng can hold JSON null; both properties share this
     * adapter.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "lat")

    private val nullableCoordenadaSimplesAdapter: JsonAdapter<CoordenadaSimples?> =
            moshi.adapter(CoordenadaSimples::class.java, emptySet(), "coordenadas")

    override fun toString(): String = "GeneratedJsonAdapter(${"RequisicaoCompletarMissao"})"

    /**
     * The reader must be positioned at the start of an object, or beginObject fails. A property
     * present with the value null still clears its bit, so an explicit null replaces the class's
     * default. If a name repeats, the later value wins.
     */
    override fun fromJson(reader: JsonReader): RequisicaoCompletarMissao {
        var idDaMissao: String? = null
        var lat: Double? = null
        var lng: Double? = null
        var codigoLido: String? = null
        var idMissao: String? = null
        var tipo: String? = null
        var imagem: String? = null
        var coordenadas: CoordenadaSimples? = null
        // Each bit still set marks a property absent from the JSON, left to its default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    idDaMissao = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    lat = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    lng = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    codigoLido = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    idMissao = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    tipo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    imagem = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    coordenadas = nullableCoordenadaSimplesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -256 has only the low eight bits cleared, which happens only when all eight properties
        // appeared. If the input held just lat and lng, mask0 ends as -1 with 0x2 and 0x4 cleared,
        // that is -7, and the defaults path below runs.
        if (mask0 == -256) {
            return RequisicaoCompletarMissao(
                    idDaMissao = idDaMissao,
                    lat = lat,
                    lng = lng,
                    codigoLido = codigoLido,
                    idMissao = idMissao,
                    tipo = tipo,
                    imagem = imagem,
                    coordenadas = coordenadas
                    )
        }
        // Some properties were missing: go through the synthetic defaults constructor.
        val localConstructor: Constructor<RequisicaoCompletarMissao> = this.constructorRef
                ?: RequisicaoCompletarMissao::class.java.getDeclaredConstructor(
                        String::class.java,
                        Double::class.javaObjectType,
                        Double::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        CoordenadaSimples::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                        ).also { this.constructorRef = it }
        // Arguments follow the primary constructor's order, then the mask, whose set bits pick the
        // parameters that take their defaults, then null for the marker parameter. Changing the
        // class's properties means changing the getDeclaredConstructor type list above and this
        // call together.
        return localConstructor.newInstance(
                idDaMissao,
                lat,
                lng,
                codigoLido,
                idMissao,
                tipo,
                imagem,
                coordenadas,
                mask0,
                null
                )
    }

    /**
     * Writes the property names in options order. A null value_ throws instead of producing JSON
     * null, so nullable values need the nullSafe wrapper that the message names.
     */
    override fun toJson(writer: JsonWriter, value_: RequisicaoCompletarMissao?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("idDaMissao")
        nullableStringAdapter.toJson(writer, value_.idDaMissao)
        writer.name("lat")
        nullableDoubleAdapter.toJson(writer, value_.lat)
        writer.name("lng")
        nullableDoubleAdapter.toJson(writer, value_.lng)
        writer.name("codigoLido")
        nullableStringAdapter.toJson(writer, value_.codigoLido)
        writer.name("idMissao")
        nullableStringAdapter.toJson(writer, value_.idMissao)
        writer.name("tipo")
        nullableStringAdapter.toJson(writer, value_.tipo)
        writer.name("imagem")
        nullableStringAdapter.toJson(writer, value_.imagem)
        writer.name("coordenadas")
        nullableCoordenadaSimplesAdapter.toJson(writer, value_.coordenadas)
        writer.endObject()
    }
}
