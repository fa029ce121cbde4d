package com.norlarix.ecobotst0s.util

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import android.util.Log

object GerenciadorSom {

    private var mediaPlayer: MediaPlayer? = null
    private var soundPool: SoundPool? = null
    private val sonsMap = mutableMapOf<Int, Int>() // Mapeia ResID -> SoundID do Pool

    private var volumeMusica = 1.0f
    private var volumeSfx = 1.0f

    // Inicializa a SoundPool
    fun inicializar(contexto: Context) {
        // Repeat calls keep the existing pool and the sounds already loaded into it.
        if (soundPool == null) {
            val attrs = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()

            soundPool = SoundPool.Builder()
                .setMaxStreams(10) // Permite até 10 sons tocando juntos
                .setAudioAttributes(attrs)
                .build()
            // Loading is asynchronous: a sound is played once its load completes, for the request
            // that loaded it (status 0 is success).
            soundPool?.setOnLoadCompleteListener { pool, soundId, status ->
                if (status == 0) pool.play(soundId, volumeSfx, volumeSfx, 1, 0, 1.0f)
            }
        }
    }

    // --- 1. MÚSICA DE FUNDO (Streaming) ---
    // trilhaAtualResId: Guarda qual música está tocando para evitar reiniciar se for a mesma
    private var trilhaAtualResId: Int? = null

    fun tocarMusica(contexto: Context, resId: Int, loop: Boolean = true) {
        // Se já estiver tocando essa mesma música, não faz nada (evita cortes)
        if (mediaPlayer?.isPlaying == true && trilhaAtualResId == resId) return

        // Releases the previous player before creating another, so only one track plays at a time.
        pararMusica()
        try {
            mediaPlayer = MediaPlayer.create(contexto, resId).apply {
                isLooping = loop
                setVolume(volumeMusica, volumeMusica)
                start()
            }
            trilhaAtualResId = resId // Atualiza o ID da pista atual
        } catch (e: Exception) {
            Log.e("GerenciadorSom", "Erro ao tocar música: ${e.message}")
        }
    }

    // --- 2. SFX (Efeitos Curtos - Cache) ---
    // Carrega o som na memória se ainda não estiver lá
    fun tocarSfx(contexto: Context, resId: Int) {
        // The first play of a resource loads it and caches the pool ID (the load plays it); later
        // plays reuse that ID.
        val soundId = sonsMap[resId] ?: run { carregarSfx(contexto, resId); return }
        // Priority 1, no repeat (loop 0), normal playback rate 1.0.
        soundPool?.play(soundId, volumeSfx, volumeSfx, 1, 0, 1.0f)
    }

    private fun carregarSfx(contexto: Context, resId: Int): Int {
        val idParaPool = soundPool?.load(contexto, resId, 1) ?: 0
        sonsMap[resId] = idParaPool
        return idParaPool
    }

    // --- CONTROLE DE ÁUDIO ---
    fun ajustarVolumes(musica: Int, sfx: Int) {
        // Inputs are percentages: 50 becomes 0.5f. The new SFX volume applies only to later plays.
        volumeMusica = musica / 100f
        volumeSfx = sfx / 100f

        // Atualiza música ao vivo
        mediaPlayer?.setVolume(volumeMusica, volumeMusica)
    }

    fun pararMusica() {
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        trilhaAtualResId = null // Limpa o histórico ao parar
    }

    fun liberar() {
        pararMusica()
        soundPool?.release()
        soundPool = null
        sonsMap.clear()
    }
}
