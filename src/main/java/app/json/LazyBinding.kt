/*
 * Subclasses supply a Kotlin function, and its value parameters are computed once, on first access
 * to resolved, and then reused.
 */
package app.json

import kotlin.reflect.KFunction as CallableDescriptor
import kotlin.reflect.full.valueParameters

internal abstract class LazyBinding<T : Any> {

    abstract val isReady: Boolean

    abstract fun createSource(): CallableDescriptor<T>

    val resolved by lazy { createSource().valueParameters }
}
