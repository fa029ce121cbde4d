/*
 * Starts an inventory load by calling the supplied launcher without awaiting its Job.
 */
package com.norlarix.ecobotst0s

import kotlinx.coroutines.Job

suspend fun iniciarCarregamentoInventario(
    carregarInventario: () -> Job
) {
    carregarInventario()
}
