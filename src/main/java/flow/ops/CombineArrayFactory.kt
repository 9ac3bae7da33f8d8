package flow.ops

import kotlinx.coroutines.flow.Flow

/**
 * Allocates one empty slot per source flow for each combined emission, so the transform never sees
 * the array that collects the latest values.
 */
class CombineArrayFactory<T>(private val flows: Array<out Flow<T>>) : () -> Array<T?> {
    override fun invoke(): Array<T?> {
        return arrayOfNulls<Any>(flows.size) as Array<T?>
    }
}
