package com.veltavo.adtech.common

/**
 * Covariance lets Empty, typed with Nothing, stand for any OptionalResult<T>.
 */
sealed class OptionalResult<out T> {
    data object Empty : OptionalResult<Nothing>()
    class Success<out T>(val value: T) : OptionalResult<T>()
}
