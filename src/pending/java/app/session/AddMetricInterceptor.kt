/*
 * Registers a network interceptor that records request sizes through the core's metric tracker,
 * returning the same builder.
 */
package app.session

import metrics.TrackRequestSizeInterceptor
import okhttp3.OkHttpClient

internal class AddMetricInterceptor(private val component: SdkCore) : (OkHttpClient.Builder) -> OkHttpClient.Builder {
    override fun invoke(builder: OkHttpClient.Builder) = builder.apply {
        addNetworkInterceptor(TrackRequestSizeInterceptor(component.metricTrackerWrapper))
    }
}
