/*
 * Attaches a bearer token from the configured provider to each request that carries neither the
 * UNAUTHORIZED nor the EXTERNAL policy, fetching it under the fetchTokenTimeout limit. If the
 * response is 401 Unauthorized or 403 Forbidden, the plugin resets the provider's token and sends
 * the same request once more with a freshly fetched token. The second response is returned
 * whatever its status. A token fetch that times out is logged and rethrown, so the request is
 * never sent.
 */
package tv.milevex.videolib.beam

import com.ralranex.beam.Logger
import com.ralranex.beam.network.request.RequestPolicy
import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.Send
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration
import kotlin.time.Duration.Companion.nanoseconds
import kotlin.time.Duration.Companion.seconds

/**
 * This limit applies to each token fetch separately, so a request that is retried may wait up to
 * twice this long for tokens.
 */
public val fetchTokenTimeout: Duration = 5.seconds

/**
 * Plugin handling the authorization token.
 *
 * This interceptor is responsible for:
 * - appending the token to the requests
 * - resetting the token and retrying the request once when the response asks for it
 */
@PublishedApi
internal val boltAuthorizationPlugin: ClientPlugin<BoltAuthorizationPluginConfig> =
    createClientPlugin("BoltAuthorizationPlugin", ::BoltAuthorizationPluginConfig) {
        val logger: Logger = pluginConfig.logger
        val boltTokenProvider = pluginConfig.tokenProvider

        suspend fun Send.Sender.proceedWithToken(
            logger: Logger,
            boltTokenProvider: AuthorizationTokenProvider,
            request: HttpRequestBuilder
        ): HttpClientCall {
            // Adding 999,999 ns before truncating turns 1.5 ms into 2 ms and leaves 5 s at exactly
            // 5000 ms.
            try {
                // Rounds the timeout up to whole milliseconds
                val timeoutMillis = if (fetchTokenTimeout.isPositive()) {
                    (fetchTokenTimeout + 999_999L.nanoseconds).inWholeMilliseconds
                } else {
                    // A zero limit makes withTimeout give up at once, so any limit of zero or
                    // below fails every token fetch.
                    0L
                }
                val token = withTimeout(timeoutMillis) { boltTokenProvider.getToken() }
                // set replaces any existing Authorization header, so the retry overwrites the old
                // token instead of adding a second header.
                request.headers.set("Authorization", "Bearer $token")
            } catch (e: TimeoutCancellationException) {
                logger.e(
                    e,
                    (
                        """Failed to retrieve token in $fetchTokenTimeout
                        | request = ${request.method.value} ${request.url.buildString()}
                        | Cancelling request!
                    """).trimMargin()
                )
                // Only timeouts are logged here, and any other exception from getToken reaches the
                // caller without a log entry.
                throw e
            }
            return proceed(request)
        }

        on(Send) { request: HttpRequestBuilder ->
            if (request.shouldSkipAuthorization()) {
                proceed(request)
            } else {
                val response: HttpClientCall = proceedWithToken(logger, boltTokenProvider, request)
                if (response.response.shouldRefreshToken()) {
                    // Resetting before the second fetch makes the provider hand out a new token
                    // instead of the one that was just rejected.
                    boltTokenProvider.resetToken()
                    // This retry is not checked again, so each request gets at most one refresh.
                    proceedWithToken(logger, boltTokenProvider, request)
                } else {
                    response
                }
            }
        }
    }

private fun HttpResponse.shouldRefreshToken(): Boolean = this.status == HttpStatusCode.Unauthorized || this.status == HttpStatusCode.Forbidden

private fun HttpRequestBuilder.shouldSkipAuthorization(): Boolean =
    containsPolicy(RequestPolicy.UNAUTHORIZED) || containsPolicy(RequestPolicy.EXTERNAL)
