// Stand-in for the audience-segmentation SDK's Rx logging helpers (internals of the vendor SDK in
// no file): log a stream's first value, a success or an error without changing the stream.
package common

import io.reactivex.Flowable
import io.reactivex.Single
import logging.Logger

fun <T> Flowable<T>.logHeaderOnSuccess(logger: Logger, header: String): Flowable<T> =
    doOnNext { logger.d(null) { "$header: $it" } }

fun <T> Single<T>.logOnSuccess(logger: Logger, message: () -> String): Single<T> =
    doOnSuccess { logger.d(null, message) }

fun <T> Single<T>.logOnError(logger: Logger, action: String): Single<T> =
    doOnError { logger.d(it) { "Error $action" } }
