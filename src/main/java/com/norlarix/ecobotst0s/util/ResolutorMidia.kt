package com.norlarix.ecobotst0s.util

import com.norlarix.ecobotst0s.data.CacheGlobal

object ResolutorMidia {

    // Defina aqui o seu IP e pasta base do servidor
    // A setting: a run or test points it at another server.
    var HOST_BASE = "https://midia.example/app/"

    /**
     * Each subpasta ends with a slash, so it joins HOST_BASE and a bare file name directly.
     */
    enum class TipoMidia(val subpasta: String) {
        SPRITE("img/sprites/"),
        ITEM("img/itens/"),
        PORTRAIT("img/portraits/"),
        SLIDE("img/slides/"),
        MISSION("img/missions/"),
        ICON("img/icones/"),
        PATENTE("img/patentes/"),
        MEDALHA("img/medalhas/"),
        UPLOAD("uploads/")
    }

    /**
     * Gera a URL correta para qualquer tipo de mídia.
     * @param caminho O dado bruto (pode ser "redcore.png", "img/new.png" ou "").
     * @param tipo O tipo de mídia definido no Enum.
     * @return Uma URL completa e válida.
     */
    fun resolverUrl(caminho: String?, tipo: TipoMidia): String {
        // CENÁRIO 1: O caminho é VAZIO ou NULO -> Retorna Padrão
        if (caminho.isNullOrBlank()) {
            return resolverUrlPadrao(tipo)
        }

        // CENÁRIO 2: O caminho TEM BARRAS ('/') -> É caminho RELATIVO AO APP ROOT
        // Ex: "img/new.png" ou "uploads/foto.jpg"
        if (caminho.contains("/")) {
            // Remove barra inicial se houver, para evitar ".com//img"
            val limpo = caminho.removePrefix("/")
            // Any slash, even mid-string, makes the path root-relative: "/uploads/a.jpg" becomes
            // HOST_BASE + "uploads/a.jpg", and the tipo subfolder is ignored.
            return "$HOST_BASE$limpo"
        }

        // CENÁRIO 3: SÓ FOI PASSADO O NOME (Legacy/Padrão interno)
        // Ex: "redcore.png" (Concatena com a subpasta do Enum)
        return "$HOST_BASE${tipo.subpasta}$caminho"
    }

    // Lida com os fallbacks globais (se o backend mandou vazio)
    private fun resolverUrlPadrao(tipo: TipoMidia): String {
        val config = CacheGlobal.configuracoes
        // Missing configuration, or a tipo such as PATENTE, MEDALHA or UPLOAD with no mapping,
        // yields an empty string.
        val padrao = when(tipo) {
            TipoMidia.SPRITE -> config?.imgDefaultRedcore
            TipoMidia.ITEM -> config?.imgDefaultArma
            TipoMidia.PORTRAIT -> config?.imgDefaultNpc
            TipoMidia.SLIDE -> config?.imgDefaultSlide
            TipoMidia.MISSION -> config?.imgDefaultMissao
            TipoMidia.ICON -> config?.iconNpc
            else -> null
        }

        // Se o padrão também for nulo, retorna string vazia para evitar URL quebrada
        if (padrao.isNullOrBlank()) return ""

        // Defaults are always treated as root-relative and never joined with the tipo subfolder.
        val caminhoPadraoLimpo = padrao.removePrefix("/")
        return "$HOST_BASE$caminhoPadraoLimpo"
    }
}
