/*
 * Builds ad break attributes from a core AdBreak and an index that the caller supplies.
 */
package com.veltavo.adtech.eventstreams.models

import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.eventstreams.attributes.EventStreamsAdBreakAttributes

internal class EventStreamsAdBreakAttributesImpl(adBreak: AdBreak, adBreakIndex: Int) :
    EventStreamsAdBreakAttributes {

    override val numAds: Int = adBreak.linearAds.count()
    /**
     * Joins the linear ads' creative names with ", ", so a null name appears as "null" and an
     * empty break gives "". For example, names A and null give "A, null".
     */
    override val breakTitle: String = adBreak.linearAds.map { ad -> ad.adSourceMetadata?.creativeName }.joinToString()
    override val breakIndex: Int = adBreakIndex
    override val breakType: String = adBreak.position
    override val adBreakDuration = adBreak.duration

}
