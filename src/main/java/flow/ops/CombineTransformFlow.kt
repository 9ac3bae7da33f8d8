/*
 * When collected, this Flow runs combineInternal over the source flows. Each array of latest
 * values goes to the transform, which emits results into the collector.
 */
package flow.ops

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

class CombineTransformFlow<T, R>(
    private val flows: Array<out Flow<T>>,
    private val transform: suspend FlowCollector<R>.(Array<T>) -> Unit
) : Flow<R> {
    override suspend fun collect(collector: FlowCollector<R>) {
        return collector.combineInternal(flows,
            CombineArrayFactory(flows),
            CombineTransformLambda(transform)::emit
        )
    }
}
