package tv.milevex.videolib.beam

import com.ralranex.beam.network.request.RequestPolicy
import cu.j0_2
import cu.n0_2
import kotlin.text.v_2
import plugin.b_2
import plugin.f_2
import plugin.g_2
import plugin.l_2
import yt.d_2

@PublishedApi
internal const val BOLT_SERVICE_CONFIGURATION_INTERCEPTOR_KEY: String = "BoltServiceConfigurationInterceptor"

/**
 * Plugin handling the resolution of urls in bolt.
 *
 * This interceptor is responsible for:
 * - Checking if the URL contains the default hostname, skipping processing otherwise or for external requests
 * - Modifying the request URL before sending the request, resolving its path through native code
 */
public val boltServiceConfigurationInterceptor: b_2<Unit> =
    g_2.a(BOLT_SERVICE_CONFIGURATION_INTERCEPTOR_KEY, f_2.g) {
        fun d_2.shouldSkipUrlResolution(): Boolean {
            val isDefaultHostname = v_2.r(this.a.c(), "DEFAULT_HOSTNAME", false)
            val hasExternalPolicy = containsPolicy(RequestPolicy.EXTERNAL)
            // Resolution runs only when the default-hostname check passes and the request carries
            // no EXTERNAL policy.
            return !isDefaultHostname || hasExternalPolicy
        }

        a(l_2.a) { request: d_2 ->
            if (request.shouldSkipUrlResolution()) {
                a.a(request)
            } else {
                val requestUrlPath = j0_2.c(request.a)
                val resolvedUrl = nativeResolveUrl(requestUrlPath)
                    ?: error("nativeResolveUrl returned null for path: $requestUrlPath")
                n0_2.b(request.a, resolvedUrl)
                // The URL is rewritten before this call, so the forwarded request carries the
                // resolved value.
                a.a(request)
            }
        }
    }

/**
 * The native implementation must be registered before the first resolving request, or the call
 * throws UnsatisfiedLinkError.
 */
@Suppress("FunctionName")
private external fun nativeResolveUrl(requestUrlPath: String): String?
