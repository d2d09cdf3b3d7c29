package app.events2

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

internal class TimeoutMapper(
    private val provider: SegmentInformationProvider,
    private val f: () -> SingleSource<*>,
    private val name: String
) : Function<Int, CompletableSource> {
    // A negative timeout skips the request
    override fun apply(timeout: Int): CompletableSource {
        // A timeout of 0 still takes this branch and runs the request with a zero-second limit.
        return if (timeout >= 0) {
            // The request is deferred, so f runs only on subscription; errors pass through the
            // network handler, the seconds limit wraps the already-handled request, and its result
            // is discarded.
            Single.defer(SourceCallable(f))
                .compose(provider.networkErrorHandler.handleErrors(RequestMessage(0, name)))
                .timeout(timeout.toLong(), TimeUnit.SECONDS)
                .ignoreElement()
        } else {
            Completable.complete()
        }
    }
}
