package app.json

import access.CallableSupport
import reflect.CallableDescriptor

class CallableHolder<out T>(val callable: CallableDescriptor<T>) : LazyBinding<T>() {
    /**
     * The check runs once at construction. prepare runs only when it is false, and isReady returns
     * the same value.
     */
    private val suspending = CallableSupport.check(callable)
    
    init {
        if (!suspending) CallableSupport.prepare(callable)
    }
    
    override val isReady: Boolean
        get() = suspending
    
    override fun createSource(): CallableDescriptor<T> = callable
}
