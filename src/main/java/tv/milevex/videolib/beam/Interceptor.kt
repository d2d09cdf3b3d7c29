/*
 * Pairs an integer priority with a block that configures an HTTP client.
 */
package tv.milevex.videolib.beam

import io.ktor.client.HttpClientConfig

data class Interceptor(
    val priority: Int,
    val plugin: HttpClientConfig<*>.() -> Unit
)
