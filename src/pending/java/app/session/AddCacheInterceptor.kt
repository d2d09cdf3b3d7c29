/*
 * Adds OverrideCacheInterceptor as an application interceptor and returns the same OkHttp builder
 * for chaining.
 */
package app.session

import network.OverrideCacheInterceptor
import okhttp3.OkHttpClient

internal object AddCacheInterceptor : (OkHttpClient.Builder) -> OkHttpClient.Builder {
    override fun invoke(builder: OkHttpClient.Builder) = builder.apply {
        addInterceptor(OverrideCacheInterceptor)
    }
}
