package com.norlarix.ecobotst0s.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ADAPTADOR JSON PARA A REQUISICAO DE SINCRONIZACAO DE CORRIDA.
 * Converte os dados de progresso da missao de e para JSON.
 */
class RequisicaoSincronizarCorridaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequisicaoSincronizarCorrida>() {
    /* OPTIONS DEFINE OS NOMES EXTERNOS DE CADA CAMPO DA CORRIDA */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "idDaMissao",
            "posicaoAtual",
            "velocidadeKmh",
            "pontoIndice"
        )

    /* ADAPTER PARA O IDENTIFICADOR DA MISSAO */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "idDaMissao")

    /* ADAPTER PARA AS COORDENADAS ATUAIS */
    private val coordenadaSimplesAdapter: JsonAdapter<CoordenadaSimples> =
        moshi.adapter(CoordenadaSimples::class.java, emptySet(), "posicao")

    /* ADAPTER PARA A VELOCIDADE ATUAL */
    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "velocidade")

    /* ADAPTER PARA O INDICE DO PONTO DA ROTA */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "indice")

    override fun toString(): String {
        return "GeneratedJsonAdapter(RequisicaoSincronizarCorrida)"
    }

    /* CONVERTE UM OBJETO JSON EM REQUISICAO DE SINCRONIZACAO DE CORRIDA */
    override fun fromJson(reader: JsonReader): RequisicaoSincronizarCorrida {
        /* VARIAVEIS TEMPORARIAS PARA CAMPOS DA CORRIDA */
        var idDaMissao: String? = null
        var posicao: CoordenadaSimples? = null
        // FLOAT AND INT STAY BOXED AND NULLABLE HERE SO A MISSING FIELD IS NOT MISTAKEN FOR A SENT
        // ZERO.
        var velocidade: Float? = null
        var indice: Int? = null

        /* LE A ESTRUTURA JSON */
        reader.beginObject()
        // FIELDS MAY ARRIVE IN ANY ORDER; A REPEATED NAME OVERWRITES THE EARLIER VALUE.
        while (reader.hasNext()) {
            /* DEFINE QUAL CAMPO ESTA SENDO LIDO */
            when (reader.selectName(options)) {
                /* VALIDA O IDENTIFICADOR DA MISSAO */
                0 -> idDaMissao = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("idDaMissao", "idDaMissao", reader)
                /* VALIDA A POSICAO ATUAL */
                1 -> posicao = coordenadaSimplesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("posicao", "posicaoAtual", reader)
                /* VALIDA A VELOCIDADE */
                2 -> velocidade = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("velocidade", "velocidadeKmh", reader)
                /* VALIDA O INDICE DE PROGRESSO NA ROTA */
                3 -> indice = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("indice", "pontoIndice", reader)
                /* IGNORA CAMPOS QUE NAO FAZEM PARTE DO DTO */
                -1 -> {
                    // AN UNKNOWN NAME MUST BE CONSUMED BEFORE ITS VALUE, OR THE READER FALLS OUT
                    // OF STEP WITH THE OBJECT.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // MISSING FIELDS ARE REPORTED ONLY AFTER THE WHOLE OBJECT IS READ; AN EXPLICIT JSON NULL
        // ALREADY FAILED ABOVE.
        reader.endObject()

        /* LANCA ERRO SE UM CAMPO OBRIGATORIO ESTIVER AUSENTE */
        return RequisicaoSincronizarCorrida(
            idDaMissao = idDaMissao ?: throw Util.missingProperty("idDaMissao", "idDaMissao", reader),
            posicao = posicao ?: throw Util.missingProperty("posicao", "posicaoAtual", reader),
            velocidade = velocidade ?: throw Util.missingProperty("velocidade", "velocidadeKmh", reader),
            indice = indice ?: throw Util.missingProperty("indice", "pontoIndice", reader)
        )
    }

    /* CONVERTE UM OBJETO DE SINCRONIZACAO DE CORRIDA EM JSON */
    override fun toJson(
        writer: JsonWriter,
        value_: RequisicaoSincronizarCorrida?
    ) {
        // THIS ADAPTER NEVER WRITES A JSON NULL; CALLERS THAT NEED ONE MUST USE NULLSAFE().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        /* ESCREVE O ID DA MISSAO */
        writer.name("idDaMissao")
        // EACH WRITTEN NAME MUST EQUAL ITS OPTIONS ENTRY SO THE OUTPUT READS BACK; POSICAO,
        // VELOCIDADE AND INDICE TRAVEL AS POSICAOATUAL, VELOCIDADEKMH AND PONTOINDICE.
        stringAdapter.toJson(writer, value_.idDaMissao)

        /* ESCREVE A COORDENADA ATUAL */
        writer.name("posicaoAtual")
        coordenadaSimplesAdapter.toJson(writer, value_.posicao)

        /* ESCREVE A VELOCIDADE ATUAL */
        writer.name("velocidadeKmh")
        floatAdapter.toJson(writer, value_.velocidade)

        /* ESCREVE O PONTO ATUAL DA ROTA */
        writer.name("pontoIndice")
        intAdapter.toJson(writer, value_.indice)

        writer.endObject()
    }
}
