/*
 * Holds a menu entry's title, icon and Rota as read-only values.
 */
package com.norlarix.ecobotst0s

import androidx.compose.ui.graphics.vector.ImageVector
import com.norlarix.ecobotst0s.navigation.Rota

data class MenuInfo(
    val titulo: String,
    val icone: ImageVector,
    val rota: Rota
)
