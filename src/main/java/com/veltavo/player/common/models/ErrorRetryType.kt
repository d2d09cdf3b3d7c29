/*
 * Lists the four retry kinds that an ErrorRetryInfo can carry.
 */
package com.veltavo.player.common.models

enum class ErrorRetryType {
    FALLBACK,
    INTERNAL_RETRY,
    GENERAL_RELOAD,
    CDN_FALLBACK
}
