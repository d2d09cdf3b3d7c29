package tv.milevex.videolib.beam

import com.ralranex.beam.Logger
import com.ralranex.beam.network.request.RequestPolicy
import cu.a0_2
import oz.n2_2
import oz.p2_2
import plugin.b_2
import plugin.g_2
import plugin.l_2
import yt.d_2
import kotlin.time.Duration
import kotlin.time.Duration.Companion.nanoseconds
import kotlin.time.Duration.Companion.seconds

/**
 * Upper bound for one token fetch. A zero or negative value becomes a 0 ms limit.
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
internal val boltAuthorizationPlugin: b_2<BoltAuthorizationPluginConfig> =
    g_2.a("BoltAuthorizationPlugin", ::BoltAuthorizationPluginConfig) {
        val logger: Logger = a_5.logger
        val boltTokenProvider = a_5.tokenProvider

        suspend fun l_2.a_2.proceedWithToken(
            logger: Logger,
            boltTokenProvider: AuthorizationTokenProvider,
            request: d_2
        ): nt.c_2 {
            // For example, 5 s stays 5000 ms, while 1.0000001 ms becomes 2 ms.
            try {
                // Rounds the timeout up to whole milliseconds
                val timeoutMillis = if (fetchTokenTimeout.isPositive()) {
                    (fetchTokenTimeout + 999_999L.nanoseconds).inWholeMilliseconds
                } else {
                    0L
                }
                val token = p2_2.a(timeoutMillis) { boltTokenProvider.getToken() }
                request.c.j("Authorization", "Bearer $token")
            } catch (e: n2_2) {
                logger.e(
                    e,
                    kotlin.text.l_2.c(
                        """Failed to retrieve token in $fetchTokenTimeout
                        | request = ${request.b.a} ${request.a.c()}
                        | Cancelling request!
                    """
                    )
                )
                // The failure is rethrown after logging, so the request is never sent without a
                // token.
                throw e
            }
            return a.a(request)
        }

        a(l_2.a) { request: d_2 ->
            if (request.shouldSkipAuthorization()) {
                a.a(request)
            } else {
                val response: nt.c_2 = proceedWithToken(logger, boltTokenProvider, request)
                // Refresh happens at most once. The retried response is returned as is, even if it
                // asks for a refresh again.
                if (response.d().shouldRefreshToken()) {
                    boltTokenProvider.resetToken()
                    // The retry fetches a token again after the reset, on the same request object.
                    proceedWithToken(logger, boltTokenProvider, request)
                } else {
                    response
                }
            }
        }
    }

/**
 * Either of these two status values triggers a token reset and a retry.
 */
private fun zt.c_2.shouldRefreshToken(): Boolean = this.f() == a0_2.i || this.f() == a0_2.h

/**
 * UNAUTHORIZED or EXTERNAL requests go out without a token and are never retried.
 */
private fun d_2.shouldSkipAuthorization(): Boolean =
    containsPolicy(RequestPolicy.UNAUTHORIZED) || containsPolicy(RequestPolicy.EXTERNAL)
