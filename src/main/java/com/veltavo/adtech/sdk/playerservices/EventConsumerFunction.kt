package com.veltavo.adtech.sdk.playerservices

import io.reactivex.functions.Function

/**
 * Allows to use a [Function1] as an instance of the [Function].
 */
internal class EventConsumerFunction<T : Any, R>(
    private val function: (T) -> R
) : Function<T, R> {

    /**
     * Delegates straight to the lambda; anything it throws reaches the Rx stream as an error.
     */
    override fun apply(t: T): R {
        return function(t)
    }
}
