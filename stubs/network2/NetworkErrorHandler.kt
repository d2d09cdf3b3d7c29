// Stand-in for the audience-segmentation SDK's network error handler (an internal of the vendor
// SDK in no file): logs a failed request with its message and passes the error on.
package network2

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

class NetworkErrorHandler(private val log: (String, Throwable) -> Unit) {
    fun <T> toIdentifyError(message: () -> String): Function<Throwable, SingleSource<T>> = Function { error ->
        log(message(), error)
        Single.error(error)
    }
}
