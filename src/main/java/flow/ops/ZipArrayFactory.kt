/*
 * Each call returns a new array of nulls, one slot per source flow.
 */
package flow.ops

import kotlinx.coroutines.flow.Flow

class ZipArrayFactory<T>(private val flows: Array<out Flow<T>>) : ()->Array<T?> {
    override fun invoke(): Array<T?> {
        return arrayOfNulls<Any>(flows.size) as Array<T?>
    }
}
