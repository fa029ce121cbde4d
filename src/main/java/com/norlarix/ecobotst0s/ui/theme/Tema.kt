/*
 * Wraps content in MaterialTheme with a single fixed dark scheme built from the palette. There is
 * no light or dynamic variant, so the system's theme setting does not change the colors, and roles
 * left unset keep darkColorScheme's defaults.
 */
package com.norlarix.ecobotst0s.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val esquemaEscuro = darkColorScheme(
    primary = cianoNeon,
    secondary = verdeEco,
    tertiary = VioletaPremium,
    error = vermelhoAlerta,
    background = pretoProfundo,
    surface = ConcretoEscuro,
    onPrimary = pretoAbsoluto,
    onSecondary = pretoAbsoluto,
    onBackground = Color.White,
    onSurface = Color.White
)

@Composable
fun EcobotsT0STheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = esquemaEscuro, content = content)
}
