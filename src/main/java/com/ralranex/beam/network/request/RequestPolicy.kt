/*
 * Flags a request can carry in its policies set.
 */
package com.ralranex.beam.network.request

enum class RequestPolicy {
    NO_SESSION_STATE,
    UNAUTHORIZED,
    EXTERNAL,
    SKIP_RETRY,
    REQUIRES_GLOBAL_SERVICE_CONFIGURATION,
    RETURNS_AUTH_TOKEN,
}
