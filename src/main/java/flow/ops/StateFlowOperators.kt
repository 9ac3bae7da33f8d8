/*
 * Declares conflate, distinctUntilChanged and flowOn for StateFlow receivers with ERROR-level
 * deprecations. Calling any of them on a StateFlow therefore fails to compile, with a message
 * saying the operator has no effect.
 */
package flow.ops

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.noImpl

@Deprecated(
    level = DeprecationLevel.ERROR,
    replaceWith = ReplaceWith("this"),
    message = "Applying conflate operator to StateFlow has no effect. See StateFlow documentation on Operator Fusion."
)
/**
 * noImpl only fills the body. The ERROR level keeps Kotlin callers from reaching it, and
 * ReplaceWith("this") lets the IDE drop the call.
 */
public fun <T> StateFlow<T>.conflate(): Flow<T> = noImpl()

@Deprecated(
    level = DeprecationLevel.ERROR,
    replaceWith = ReplaceWith("this"),
    message = "Applying distinctUntilChanged operator to StateFlow has no effect. See StateFlow documentation on Operator Fusion."
)
public fun <T> StateFlow<T>.distinctUntilChanged(): Flow<T> = noImpl()

@Deprecated(
    level = DeprecationLevel.ERROR,
    replaceWith = ReplaceWith("this"),
    message = "Applying flowOn operator to StateFlow has no effect. See StateFlow documentation on Operator Fusion."
)
public fun <T> StateFlow<T>.flowOn(context: CoroutineContext): Flow<T> = noImpl()
