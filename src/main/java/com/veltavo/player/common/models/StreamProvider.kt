/*
 * Enumerates the stream providers the player distinguishes, plus an OTHER value.
 */
package com.veltavo.player.common.models

enum class StreamProvider {
    WISTERIA,
    GPS,
    BOLT,
    OTHER,
}
