/*
 * Builds the app's Retrofit API client. It shares one Moshi instance across calls and gives each
 * call a new OkHttpClient with logging, authentication and debug interceptors.
 */
package com.norlarix.ecobotst0s.data.network

import com.norlarix.ecobotst0s.data.GerenciadorSessao
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object ModuloRede {
    /**
     * Retrofit requires a base URL that ends in "/". A setting: a run or test points it at another
     * server before criarServicoApi builds the client.
     */
    var URL_BASE = "https://servidor-jogo.example/app/api/"

    /**
     * Moshi tries factories in the order they were added, so AdaptadorMapaVazio gets first claim
     * on the types it handles. The reflective KotlinJsonAdapterFactory serves types left without
     * another adapter.
     */
    private val moshi = Moshi.Builder()
        .add(AdaptadorMapaVazio())
        .add(KotlinJsonAdapterFactory())
        .build()

    fun criarServicoApi(gerenciadorSessao: GerenciadorSessao): ServicoApi {
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
        }

        // Application interceptors run in the order added. Logging therefore sees the request
        // before InterceptadorAutenticacao and the debug monitor can change it, and any header
        // they add does not appear in the log.
        val cliente = OkHttpClient.Builder()
            .addInterceptor(logging)
            .addInterceptor(InterceptadorAutenticacao(gerenciadorSessao))
            .addInterceptor(MonitorDeRede.InterceptorDebug())
            .build()

        return Retrofit.Builder()
            .baseUrl(URL_BASE)
            .client(cliente)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(ServicoApi::class.java)
    }
}
