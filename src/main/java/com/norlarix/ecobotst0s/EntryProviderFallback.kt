package com.norlarix.ecobotst0s

import androidx.navigation3.runtime.NavEntry
import com.norlarix.ecobotst0s.navigation.Rota

/**
 * Answers for any route with no matching entry (a screen not joined to the NavDisplay yet) with
 * an empty screen keyed by that route, so the rest of the app (bottom menu, overlays) runs on.
 */
internal object EntryProviderFallback : (Rota) -> NavEntry<Rota> {
    override fun invoke(it: Rota): NavEntry<Rota> = NavEntry(it) { }
}
