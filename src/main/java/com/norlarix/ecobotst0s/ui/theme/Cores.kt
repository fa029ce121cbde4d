/*
 * Color constants shared by the dark scheme in Tema and by screens that paint with them directly;
 * every value is fully opaque.
 */
package com.norlarix.ecobotst0s.ui.theme

import androidx.compose.ui.graphics.Color

// The game's palette: neon on black.
val cianoNeon = Color(0xFF00E5FF)
val verdeEco = Color(0xFF00FF9C)
val vermelhoAlerta = Color(0xFFFF3B4E)
val pretoAbsoluto = Color(0xFF000000)
val pretoProfundo = Color(0xFF0A0D12)
val ConcretoEscuro = Color(0xFF1E2329)
val VioletaPremium = Color(0xFFA55CFF)
