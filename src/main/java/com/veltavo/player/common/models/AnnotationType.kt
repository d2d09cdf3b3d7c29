/*
 * Lists annotation kinds, with UNKNOWN as a catch-all entry beside SKIP and END_CREDITS.
 */
package com.veltavo.player.common.models

enum class AnnotationType {
    SKIP,
    END_CREDITS,
    UNKNOWN
}
