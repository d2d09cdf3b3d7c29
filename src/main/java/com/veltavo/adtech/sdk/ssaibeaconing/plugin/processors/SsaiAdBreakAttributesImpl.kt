/*
 * Adapts an active ad break into event-streams ad break attributes, copying its ad count, type
 * index, converted break type and duration once at construction; the title is always null.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.plugin.processors

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.eventstreams.attributes.EventStreamsAdBreakAttributes
import com.veltavo.adtech.sdk.core.domain.ActiveRange

internal class SsaiAdBreakAttributesImpl(
    adBreak: ActiveRange.AdBreak,
) : EventStreamsAdBreakAttributes {
    override val breakTitle: String? = null
    override val numAds: Int = adBreak.adCount
    override val breakIndex: Int = adBreak.typeIndex
    override val breakType: String = adBreak.type.toEventStreamsBreakType()
    override val adBreakDuration: Playback.Duration = Playback.Duration(adBreak.adBreakDuration.milliseconds)
}
