package com.veltavo.adtech.sdk.playerservices

import io.reactivex.functions.BiFunction

/**
 * Allows to use a [Function2] as an instance of the [BiFunction].
 */
internal class EventConsumerBiFunction<T : Any, U : Any, R : Any>(
    private val function: (T, U) -> R
) : BiFunction<T, U, R> {

    /**
     * Delegates straight to the lambda; anything it throws reaches the Rx stream as an error.
     */
    override fun apply(t: T, u: U): R {
        return function(t, u)
    }
}
