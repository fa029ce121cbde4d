/*
 * Declares the HTTP endpoints the app calls, grouped into login and profile, paths, missions and
 * map, battle, photo mural and vault. Retrofit builds the implementation, and each suspend
 * function sends one request to a path relative to the configured base URL. Each returns the whole
 * Response, so callers check the status and body themselves instead of catching exceptions for
 * non-2xx replies. The converter the Retrofit instance is built with serializes @Body request
 * objects and parses the replies.
 */
package com.norlarix.ecobotst0s.data.network

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ServicoApi {
    // --- AUTH & PERFIL ---
    @POST("autenticacao/autenticarPiloto.php")
    suspend fun login(
        @Body requisicao: RequisicaoLogin
    ): Response<RespostaLogin>

    @GET("jogador/obterPerfil.php")
    suspend fun obterPerfil(): Response<RespostaEnvelopadaPerfil>

    /**
     * This returns the same envelope type as obterPerfil, so both replies are parsed into one
     * shape.
     */
    @GET("jogador/obterConfiguracoes.php")
    suspend fun obterConfiguracoes(): Response<RespostaEnvelopadaPerfil>

    @GET("jogador/obterInventario.php")
    suspend fun obterInventario(): Response<RespostaEnvelopadaInventario>

    @POST("jogador/atualizarPerfil.php")
    suspend fun atualizarPerfil(
        @Body requisicao: RequisicaoAtualizarPerfil
    ): Response<RespostaAcao>

    @POST("jogador/solicitarAlteracaoEmail.php")
    suspend fun solicitarAlteracaoEmail(
        @Body requisicao: RequisicaoTrocaEmail
    ): Response<RespostaAcao>

    @POST("jogador/confirmarAlteracaoEmail.php")
    suspend fun confirmarAlteracaoEmail(
        @Body requisicao: RequisicaoConfirmarEmail
    ): Response<RespostaAcao>

    @POST("jogador/descartarItem.php")
    suspend fun descartarItem(
        @Body requisicao: RequisicaoDescartar
    ): Response<RespostaAcao>

    @POST("jogador/equiparItem.php")
    suspend fun equiparItem(
        @Body requisicao: RequisicaoEquipar
    ): Response<RespostaAcao>

    @POST("jogador/sincronizarCorrida.php")
    suspend fun sincronizarCorrida(
        @Body requisicao: RequisicaoSincronizarCorrida
    ): Response<RespostaAcao>

    // --- CAMINHOS ---
    @GET("jogador/obterTodosCaminhos.php")
    suspend fun obterTodosCaminhos(): Response<RespostaTodosCaminhos>

    /**
     * The Int is sent as the id_caminho query parameter.
     */
    @GET("jogador/obterProgressoCaminho.php")
    suspend fun obterProgressoCaminho(
        @Query("id_caminho") idCaminho: Int
    ): Response<ProgressoCaminho>

    // --- MISSÕES E MAPA ---
    @GET("missoes/listar_disponiveis.php")
    suspend fun listarMissoesDisponiveis(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double
    ): Response<RespostaListaMissoes>

    @POST("missoes/validarQrCode.php")
    suspend fun validarQrCode(
        @Body requisicao: RequisicaoScan
    ): Response<RespostaAcao>

    @POST("missoes/completarMissao.php")
    suspend fun completarMissao(
        @Body requisicao: RequisicaoCompletarMissao
    ): Response<RespostaAcao>

    @GET("missoes/obterMissoesEspeciais.php")
    suspend fun obterMissoesEspeciais(): Response<RespostaMissoesEspeciais>

    /**
     * The query key is "id", even though the parameter is named idMissao.
     */
    @GET("missoes/obterDialogos.php")
    suspend fun obterDialogos(
        @Query("id") idMissao: String
    ): Response<RespostaDialogos>

    // --- BATALHA ---
    @POST("batalha/iniciarBatalha.php")
    suspend fun iniciarBatalha(
        @Body requisicao: RequisicaoIniciarBatalha
    ): Response<DadosBatalha>

    /**
     * Each turn is a separate POST, and its reply uses RespostaTurno instead of the RespostaAcao
     * that most other POSTs return.
     */
    @POST("batalha/executarTurno.php")
    suspend fun executarTurno(
        @Body requisicao: RequisicaoTurno
    ): Response<RespostaTurno>

    /**
     * This POST has no body; the battle id travels only as the id_batalha query parameter.
     */
    @POST("batalha/finalizarBatalha.php")
    suspend fun finalizarBatalha(
        @Query("id_batalha") idBatalha: String
    ): Response<RespostaAcao>

    // --- MURAL   ---
    @GET("missoes/obterFotosDaMissao.php")
    suspend fun obterFotosMural(
        @Query("idDaMissao") idMissao: String,
        @Query("pagina") pagina: Int = 1
    ): Response<RespostaMural>

    @POST("missoes/salvarFotoNoMural.php")
    suspend fun enviarFotoMural(
        @Body requisicao: RequisicaoFoto
    ): Response<RespostaAcao>

    // --- VAULT ---
    @POST("vault/entrarVault.php")
    suspend fun entrarVault(
        @Body requisicao: RequisicaoEntrarVault
    ): Response<RespostaVault>

    @POST("vault/moverVault.php")
    suspend fun moverVault(
        @Body requisicao: RequisicaoMoverVault
    ): Response<RespostaMovimentoVault>
}
