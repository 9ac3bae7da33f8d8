/*
 * Declares a StateFlow whose value property can also be assigned.
 */
package flow.ops

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.StateFlow

@ExperimentalCoroutinesApi
interface MutableStateFlow<T> : StateFlow<T> {
    override var value: T
}
