package com.norlarix.ecobotst0s

/**
 * Keys each entry by defaultContentKey of its route: its toString(), as navigation3's own
 * defaultContentKey (internal there) gives it.
 */
internal object ChaveRotaBatalha : (Any) -> Any {
    override fun invoke(it: Any): Any = it.toString()
}
