/*
 * Takes the same collection path as the combine variant, but combineInternal gets its arrays from
 * ZipArrayFactory. Each array of values goes to the transform, which emits into the collector.
 */
package flow.ops

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

class ZipTransformFlow<T, R>(
    private val flows: Array<out Flow<T>>,
    private val transform: suspend FlowCollector<R>.(Array<T>) -> Unit
) : Flow<R> {
    override suspend fun collect(collector: FlowCollector<R>) {
        return collector.combineInternal(flows,
            ZipArrayFactory(flows),
            ZipTransformLambda(transform)::emit
        )
    }
}
