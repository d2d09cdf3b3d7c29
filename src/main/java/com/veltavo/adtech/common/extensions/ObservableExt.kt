/*
 * Wraps values in single-item Observables and joins each upstream item with another Observable's
 * latest item, either as a pair or as that latest item alone.
 */
package com.veltavo.adtech.common.extensions

import com.veltavo.adtech.common.BiFunctionImpl
import io.reactivex.Observable

public fun <T> just(t: T): Observable<T> {
    return Observable.just(t)
}

@JvmName("justThis")
public fun <T> T.just(): Observable<T> = just(this)

public fun <U : Any, R : Any> Observable<U>.pairWithLatestFrom(
    other: Observable<R>
): Observable<Pair<U, R>> {
    // Upstream items that arrive before other's first emission are dropped.
    return withLatestFrom(
        other,
        BiFunctionImpl.Paired()
    )
}

public fun <U : Any, R : Any> Observable<U>.swapWithLatestFrom(
    other: Observable<R>
): Observable<R> {
    return withLatestFrom(other, BiFunctionImpl.PluckSecond())
}
