/*
 * Maps every input to null, whatever its value.
 */
package com.norlarix.ecobotst0s

internal object SemTipoConteudo : (Any) -> Nothing? {
    override fun invoke(it: Any): Nothing? = null
}
