package app.json

import app.errors.listValueParameters
import reflection.CallableDescriptor

internal abstract class LazyBinding<T : Any> {

    abstract val isReady: Boolean

    abstract fun createSource(): CallableDescriptor<T>

    /**
     * Computed once on first access; createSource() is not called again afterwards.
     */
    val resolved by lazy { listValueParameters(createSource()) }
}
