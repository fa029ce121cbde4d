/*
 * Keeps a login session (token, pilot id and last user) in a preferences DataStore and exposes
 * each value as a Flow that emits when the stored data changes. salvarSessao writes all three keys
 * in one edit, and limparSessao removes only the token and pilot id, so the last-user flow keeps
 * its value.
 */
package com.norlarix.ecobotst0s.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The one preferences file that holds the session. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "sessao")

class GerenciadorSessao(private val context: Context) {

    companion object {
        private val CHAVE_TOKEN = stringPreferencesKey("token_jwt")
        private val CHAVE_PILOTO_ID = stringPreferencesKey("id_piloto")
        private val CHAVE_ULTIMO_USUARIO = stringPreferencesKey("ultimo_usuario")
    }

    // Each flow emits null while its key is absent, for example before the first save.
    val fluxoToken: Flow<String?> = context.dataStore.data.map { it[CHAVE_TOKEN] }
    val fluxoPilotoId: Flow<String?> = context.dataStore.data.map { it[CHAVE_PILOTO_ID] }
    val fluxoUltimoUsuario: Flow<String?> = context.dataStore.data.map { it[CHAVE_ULTIMO_USUARIO] }

    suspend fun salvarSessao(token: String, idPiloto: String, usuario: String) {
        // One edit call applies all three writes together and overwrites any earlier values.
        context.dataStore.edit { preferencias ->
            preferencias[CHAVE_TOKEN] = token
            preferencias[CHAVE_PILOTO_ID] = idPiloto
            preferencias[CHAVE_ULTIMO_USUARIO] = usuario
        }
    }

    // Remove token e piloto, mas mantém o último usuário salvo.
    suspend fun limparSessao() {
        context.dataStore.edit { preferencias ->
            preferencias.remove(CHAVE_TOKEN)
            preferencias.remove(CHAVE_PILOTO_ID)
        }
    }
}
