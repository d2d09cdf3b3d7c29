package com.veltavo.adtech.common.extensions

import com.veltavo.adtech.common.BiFunctionImpl
import io.reactivex.Observable as l_2

public fun <T> just(t: T): l_2<T> {
    return l_2.just(t)
}

@JvmName("justThis")
public fun <T> T.just(): l_2<T> = just(this)

/**
 * Each upstream item is combined with the latest value from other.
 */
public fun <U : Any, R : Any> l_2<U>.pairWithLatestFrom(
    other: l_2<R>
): l_2<Pair<U, R>> {
    return withLatestFrom(
        other,
        BiFunctionImpl.Paired()
    )
}

public fun <U : Any, R : Any> l_2<U>.swapWithLatestFrom(
    other: l_2<R>
): l_2<R> {
    // Only other's latest value is emitted; the upstream item itself is discarded.
    return withLatestFrom(other, BiFunctionImpl.PluckSecond())
}
