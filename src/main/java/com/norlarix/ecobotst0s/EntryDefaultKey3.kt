package com.norlarix.ecobotst0s

import androidx.navigation3.runtime.defaultContentKey

/**
 * Keys each entry by defaultContentKey of its route.
 */
internal object EntryDefaultKey3 : (Any) -> Any {
    override fun invoke(it: Any): Any = defaultContentKey(it)
}
