/*
 * Draws the bottom navigation bar for five top-level routes and hosts snackbars for the given
 * state. The selected tab is an index kept in the shared itemMenuSelecionado. A tap edits the
 * shared backStack, popping back to the route if it is already stacked and pushing it otherwise.
 * Other code also writes these states; the splash, for example, sets index 0 when it opens Home.
 */
package com.norlarix.ecobotst0s

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Assignment
import androidx.compose.material.icons.rounded.Inventory
import androidx.compose.material.icons.rounded.Map
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Timeline
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import com.norlarix.ecobotst0s.navigation.Rota
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import com.norlarix.ecobotst0s.ui.theme.pretoAbsoluto

@Composable
fun SnackbarContent(hostSnackbar: SnackbarHostState) {
    SnackbarHost(hostSnackbar)
}

@Composable
fun NavigationMenu(
    exibirMenu: Boolean,
    itemMenuSelecionado: MutableIntState,
    backStack: SnapshotStateList<Rota>
) {
    // When exibirMenu is false nothing is composed, so neither the bar nor its space appears.
    if (exibirMenu) {
        NavigationBar(
            containerColor = pretoAbsoluto.copy(alpha = 0.90f),
            contentColor = Color.White
        ) {
            // The list order defines the indices: 0 is Mapa (Home), 1 is Inventário, and so on up
            // to 4 for Perfil. Reordering the list changes which route an index means, including
            // the 0 that conteudoSplash sets for Home.
            val menus = listOf(
                MenuInfo("Mapa", Icons.Rounded.Map, Rota.Home),
                MenuInfo("Inventário", Icons.Rounded.Inventory, Rota.Inventario),
                MenuInfo("Missões", Icons.AutoMirrored.Rounded.Assignment, Rota.ListaMissoes),
                MenuInfo("Trilhas", Icons.Rounded.Timeline, Rota.Progresso),
                MenuInfo("Perfil", Icons.Rounded.Person, Rota.Perfil)
            )
            // With [Home, Perfil, Inventario], tapping Mapa pops Inventario and then Perfil,
            // leaving [Home]. With [Home], tapping Trilhas pushes Progresso, giving [Home,
            // Progresso]. Tapping the route already on top only changes the selected index.
            menus.forEachIndexed { index, menu ->
                NavigationBarItem(
                    selected = itemMenuSelecionado.intValue == index,
                    onClick = {
                        itemMenuSelecionado.intValue = index
                        if (backStack.lastOrNull() != menu.rota) {
                            val rota = menu.rota
                            // Volta até a rota se ela já está na pilha; senão empilha
                            if (backStack.contains(rota)) {
                                // The contains check above guarantees this loop stops: it pops
                                // routes until the topmost copy of rota is on top, and never
                                // empties the stack.
                                while (backStack.last() != rota) {
                                    backStack.removeAt(backStack.size - 1)
                                }
                            } else {
                                backStack.add(rota)
                            }
                        }
                    },
                    icon = { Icon(imageVector = menu.icone, contentDescription = menu.titulo) },
                    label = { Text(text = menu.titulo) },
                    colors = NavigationBarItemDefaults.colors(
                        selectedIconColor = cianoNeon,
                        selectedTextColor = cianoNeon,
                        indicatorColor = Color.Transparent,
                        unselectedIconColor = Color.Gray,
                        unselectedTextColor = Color.Gray
                    )
                )
            }
        }
    }
}
