/*
 * Process-wide mutable holder for ConfiguracoesGlobais, null until something assigns it.
 */
package com.norlarix.ecobotst0s.data

import com.norlarix.ecobotst0s.data.network.ConfiguracoesGlobais

object CacheGlobal {
    var configuracoes: ConfiguracoesGlobais? = null
}
