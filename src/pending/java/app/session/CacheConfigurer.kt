/*
 * Gives the OkHttp builder the core's cache, which creates the lazy cache on first use.
 */
package app.session

import okhttp3.OkHttpClient

internal class CacheConfigurer(private val component: SdkCore) : (OkHttpClient.Builder) -> OkHttpClient.Builder {
    override fun invoke(builder: OkHttpClient.Builder) = builder.apply {
        cache(component.cacheLazy.value)
    }
}
