package com.norlarix.ecobotst0s.ui.hud

/**
 * How near a run's point the pilot must come for it to count as reached; TelaHudCorrida and
 * TelaHudCorridaCallback both check against it.
 */
object ToleranciaGeografica {
    const val RAIO_ZONA_PONTO_METROS = 15.0
}
