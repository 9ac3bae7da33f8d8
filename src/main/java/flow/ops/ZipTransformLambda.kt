/*
 * Adapts the transform to a plain two-argument emit, so that ::emit can serve as combineInternal's
 * transform.
 */
package flow.ops

import kotlinx.coroutines.flow.FlowCollector

class ZipTransformLambda<T, R>(
    private val transform: (suspend FlowCollector<R>.(Array<T>) -> Unit)
) {
    suspend fun emit(collector: FlowCollector<R>, values: Array<T>) {
        collector.transform(values)
    }
}
