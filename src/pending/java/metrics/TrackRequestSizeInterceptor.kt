/*
 * An OkHttp interceptor for requests that carry a TrackRequestSizeMetric header. It records the
 * integer Content-Length header as a metric named by that header's value, then removes the marker
 * header before proceeding. Requests missing either header, or with a Content-Length that is not
 * an integer, proceed unchanged and record nothing.
 */
package metrics

import maybe.Absent
import maybe.Maybes
import maybe.Present
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

internal class TrackRequestSizeInterceptor(private val metricTracker: MetricReporter) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The cast requires OkHttp's RealInterceptorChain; any other Chain implementation throws
        // ClassCastException.
        val realChain = chain as RealInterceptorChain
        val request = realChain.request()

        val sizeMetric =
            Maybes.of(request.header("TrackRequestSizeMetric"))
                .flatMap { metricName: String ->
                    Maybes.of(request.header("Content-Length"))
                        .flatMap(StringToBytesMapper)
                        .map(MetricPairMapper(metricName))
                }

        return when (sizeMetric) {
            is Absent -> realChain.proceed(request)
            is Present -> {
                val (metricName, contentLength) = sizeMetric.value
                val metric = Metric(metricName, contentLength.toDouble(), emptyMap())
                metricTracker.track(metric)

                // Only the marker header is removed, so it is not forwarded. For example,
                // TrackRequestSizeMetric "upload" with Content-Length 2048 records upload =
                // 2048.0.
                val newRequest =
                    request
                        .newBuilder()
                        .headers(
                            request.headers
                                .newBuilder()
                                .removeAll("TrackRequestSizeMetric")
                                .build(),
                        )
                        .build()

                realChain.proceed(newRequest)
            }
        }
    }
}
