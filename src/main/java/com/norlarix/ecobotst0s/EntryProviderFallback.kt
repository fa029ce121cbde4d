/*
 * Fails with an IllegalStateException naming the given value, for any input.
 */
package com.norlarix.ecobotst0s

internal object EntryProviderFallback : (Any) -> Nothing {
    override fun invoke(it: Any): Nothing = error("Unknown screen $it")
}
