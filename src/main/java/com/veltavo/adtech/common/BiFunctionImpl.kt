package com.veltavo.adtech.common

import io.reactivex.functions.BiFunction as c_2

object BiFunctionImpl {

    /**
     * The Any bounds keep both type arguments non-null.
     */
    class Paired<A : Any, B : Any> : c_2<A, B, Pair<A, B>> {
        override fun apply(t1: A, t2: B): Pair<A, B> {
            return Pair(t1, t2)
        }
    }

    class PluckSecond<A : Any, B : Any> : c_2<A, B, B> {
        override fun apply(t1: A, t2: B): B {
            return t2
        }
    }
}
