/*
 * RxJava BiFunction combiners: Paired keeps both inputs as a Pair, and PluckSecond discards the
 * first input and returns the second.
 */
package com.veltavo.adtech.common

import io.reactivex.functions.BiFunction

object BiFunctionImpl {

    class Paired<A : Any, B : Any> : BiFunction<A, B, Pair<A, B>> {
        override fun apply(t1: A, t2: B): Pair<A, B> {
            return Pair(t1, t2)
        }
    }

    class PluckSecond<A : Any, B : Any> : BiFunction<A, B, B> {
        override fun apply(t1: A, t2: B): B {
            return t2
        }
    }
}
