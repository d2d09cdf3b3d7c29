package com.veltavo.player.datasource

import com.veltavo.player.common.models.CdnInfo

/**
 * Holds the CDN state of the stream being played: its CDN info, set on each load, and whether a
 * load failure has switched it to the alternate CDN. A new CDN info starts again on the primary.
 */
internal class CdnFallbackStateCoordinator : CdnFallbackStateWriter, CdnFallbackStateReader {
    @Volatile
    override var isUsingAlternateCdn: Boolean = false
        private set

    @Volatile
    override var cdnInfo: CdnInfo? = null
        private set

    override fun setCdnInfo(cdnInfo: CdnInfo?) {
        this.cdnInfo = cdnInfo
        isUsingAlternateCdn = false
    }

    override fun notifyCdnFallbackRequired() {
        isUsingAlternateCdn = true
    }
}
