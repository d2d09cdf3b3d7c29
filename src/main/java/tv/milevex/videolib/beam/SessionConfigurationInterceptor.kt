package tv.milevex.videolib.beam

import com.ralranex.beam.network.request.RequestPolicy
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.Send
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.encodedPath
import io.ktor.http.takeFrom

@PublishedApi
internal const val BOLT_SERVICE_CONFIGURATION_INTERCEPTOR_KEY: String = "BoltServiceConfigurationInterceptor"

/**
 * Plugin handling the resolution of urls in bolt.
 *
 * This interceptor is responsible for:
 * - Checking if the URL contains the default hostname, skipping processing otherwise or for external requests
 * - Modifying the request URL before sending the request, resolving its path through native code
 */
public val boltServiceConfigurationInterceptor: ClientPlugin<Unit> =
    createClientPlugin(BOLT_SERVICE_CONFIGURATION_INTERCEPTOR_KEY) {
        fun HttpRequestBuilder.shouldSkipUrlResolution(): Boolean {
            val isDefaultHostname = this.url.buildString().contains("DEFAULT_HOSTNAME", false)
            val hasExternalPolicy = containsPolicy(RequestPolicy.EXTERNAL)
            // Resolution runs only when the default-hostname check passes and the request carries
            // no EXTERNAL policy.
            return !isDefaultHostname || hasExternalPolicy
        }

        on(Send) { request: HttpRequestBuilder ->
            if (request.shouldSkipUrlResolution()) {
                proceed(request)
            } else {
                val requestUrlPath = request.url.encodedPath
                val resolvedUrl = nativeResolveUrl(requestUrlPath)
                    ?: error("nativeResolveUrl returned null for path: $requestUrlPath")
                request.url.takeFrom(resolvedUrl)
                // The URL is rewritten before this call, so the forwarded request carries the
                // resolved value.
                proceed(request)
            }
        }
    }

/**
 * The native implementation must be registered before the first resolving request, or the call
 * throws UnsatisfiedLinkError.
 */
@Suppress("FunctionName")
private external fun nativeResolveUrl(requestUrlPath: String): String?
