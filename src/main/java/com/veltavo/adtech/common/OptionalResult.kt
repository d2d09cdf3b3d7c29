/*
 * Wraps a possibly absent value so it can travel through RxJava streams, which reject null items.
 * toOptionalResult turns null into Empty, filterEmpty drops Empty items and unwraps Success, and
 * toNullableValue converts back.
 */
package com.veltavo.adtech.common

import io.reactivex.Maybe
import io.reactivex.Observable

sealed class OptionalResult<out T> {
    data object Empty : OptionalResult<Nothing>()
    class Success<out T>(val value: T) : OptionalResult<T>()
}

@Suppress("UNCHECKED_CAST")
public fun <T> Observable<OptionalResult<T>>.filterEmpty(): Observable<T> {
    return ofType(OptionalResult.Success::class.java).map { it.value as T }
}

@Suppress("UNCHECKED_CAST")
public fun <T> Maybe<OptionalResult<T>>.filterEmpty(): Maybe<T> {
    return ofType(OptionalResult.Success::class.java).map { it.value as T }
}

public fun <T> T?.toOptionalResult(): OptionalResult<T> {
    // A null receiver always yields Empty, never Success(null).
    return this?.let { OptionalResult.Success(it) } ?: OptionalResult.Empty
}

public fun <T> OptionalResult<out T>.toNullableValue(): T? {
    return when (this) {
        is OptionalResult.Success -> value
        is OptionalResult.Empty -> null
    }
}
