package com.veltavo.player.exoplayer

/**
 * Gives the minimum update period of the live manifest being played, which a failed manifest
 * load waits before its retry; null when the manifest has none.
 */
interface ManifestRetryDelayProvider {
    val manifestMinimumUpdatePeriodMs: Long?
}
