package com.norlarix.ecobotst0s.ui.combate.viewmodel

//Registro de um turno para a simulação
data class TurnoSimulado(val ePiloto: Boolean, val actionValue: Double)
