package com.veltavo.adtech.sdk.playerservices

import io.reactivex.functions.Predicate

/**
 * Allows to use a [Function1] as an instance of the [Predicate].
 */
internal class EventConsumerPredicate<T : Any>(
    private val function: (T) -> Boolean
) : Predicate<T> {

    /**
     * Delegates straight to the lambda; anything it throws reaches the Rx stream as an error.
     */
    override fun test(t: T): Boolean {
        return function(t)
    }
}
