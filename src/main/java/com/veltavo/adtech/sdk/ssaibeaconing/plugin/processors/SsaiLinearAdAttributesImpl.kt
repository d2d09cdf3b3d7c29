/*
 * Maps one linear ad range from the Adtech SDK onto the EventStreams linear ad attributes, reading
 * every value once at construction so later reads never touch the range again. Durations are
 * rewrapped as Playback.Duration from their milliseconds.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.plugin.processors

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.eventstreams.attributes.EventStreamsLinearAdAttributes
import com.veltavo.adtech.sdk.core.domain.ActiveRange

/**
 * This is where we handle the translation of the Adtech SDK models to EventStreams Models.
 */
internal class SsaiLinearAdAttributesImpl(
    adRange: ActiveRange.AdRange,
) : EventStreamsLinearAdAttributes {
    /**
     * Break title, campaign and creative name are never filled for SSAI ads.
     */
    override val breakTitle: String? = null
    override val campaignId: String? = null
    override val creativeName: String? = null

    // From Linear AdRange
    override val adDuration: Playback.Duration = adRange.duration.let {
        Playback.Duration(it.milliseconds)
    }
    override val adIndex: Int = adRange.adIndexInBreak
    override val numAds: Int = adRange.adBreak.adCount

    // From Linear Ad Break
    override val breakIndex: Int = adRange.adBreak.typeIndex
    /**
     * Break type is translated through toEventStreamsBreakType.
     */
    override val breakType: String = adRange.adBreak.type.toEventStreamsBreakType()
    override val adBreakDuration: Playback.Duration = adRange.adBreak.adBreakDuration.let {
        Playback.Duration(it.milliseconds)
    }

    // From Linear Ad Data
    override val assetId: String? = adRange.ad.creative?.id
    override val creativeId: String? = adRange.ad.creative?.adId
    override val thirdPartyCreativeId: String? = adRange.ad.creative?.universalAdId
    /**
     * Ad unit id and ad id both carry the same ad id.
     */
    override val adUnitId: String? = adRange.ad.id
    override val adId: String? = adRange.ad.id
}
