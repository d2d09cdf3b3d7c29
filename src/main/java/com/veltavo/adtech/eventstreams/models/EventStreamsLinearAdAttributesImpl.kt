/*
 * Builds linear ad attributes by delegating the ad fields to EventStreamsAdAttributesImpl and the
 * break fields to EventStreamsAdBreakAttributesImpl, then adds the ad's own duration and its
 * position in the break. Each instance creates its own break delegate, so the break title and
 * count are recomputed for every ad.
 */
package com.veltavo.adtech.eventstreams.models

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.eventstreams.attributes.EventStreamsAdAttributes
import com.veltavo.adtech.eventstreams.attributes.EventStreamsAdBreakAttributes
import com.veltavo.adtech.eventstreams.attributes.EventStreamsLinearAdAttributes

internal class EventStreamsLinearAdAttributesImpl(
    ad: LinearAd,
    adBreak: AdBreak,
    adIndexInBreak: Int,
    adBreakIndex: Int
) : EventStreamsLinearAdAttributes,
    EventStreamsAdAttributes by EventStreamsAdAttributesImpl(ad),
    EventStreamsAdBreakAttributes by EventStreamsAdBreakAttributesImpl(adBreak, adBreakIndex) {

    override val adDuration: Playback.Duration = ad.duration
    /**
     * adIndexInBreak is stored as given, with no check against the break's ad count.
     */
    override val adIndex: Int = adIndexInBreak
}
