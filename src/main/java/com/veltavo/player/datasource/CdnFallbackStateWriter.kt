package com.veltavo.player.datasource

import com.veltavo.player.common.models.CdnInfo

/**
 * Write side of the state that CdnFallbackStateReader exposes.
 */
interface CdnFallbackStateWriter {
    /**
     * Sets the [CdnInfo] of the current stream.
     */
    fun setCdnInfo(cdnInfo: CdnInfo?)

    /**
     * Notifies that CDN fallback is required.
     */
    fun notifyCdnFallbackRequired()
}
