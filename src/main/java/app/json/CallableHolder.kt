/*
 * Wraps a reflected Kotlin function as a lazy binding, making it accessible on construction and
 * reporting readiness from its accessibility before that change.
 */
package app.json

import kotlin.reflect.KFunction as CallableDescriptor
import kotlin.reflect.jvm.isAccessible

internal class CallableHolder<T : Any>(val callable: CallableDescriptor<T>) : LazyBinding<T>() {
    /**
     * Read before init changes accessibility, so it keeps the original state that isReady returns.
     */
    private val suspending = callable.isAccessible
    
    init {
        if (!suspending) callable.isAccessible = true
    }
    
    override val isReady: Boolean
        get() = suspending
    
    override fun createSource(): CallableDescriptor<T> = callable
}
