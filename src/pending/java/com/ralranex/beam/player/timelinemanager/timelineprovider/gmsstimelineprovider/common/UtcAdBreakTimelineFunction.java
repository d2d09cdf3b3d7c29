package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.common;

import com.veltavo.player.common.models.timeline.AdBreakRange;
import com.veltavo.player.common.models.timeline.RangeBuilder;

import lw.l_2;

/**
 * Captures an ad break and a UTC time so linearAdsForLiveAction can run later on the
 * AdBreakBuilder passed to invoke.
 */
public final class UtcAdBreakTimelineFunction implements l_2 {
    public final AdBreakRange adBreak;
    public final long utcTime;

    public UtcAdBreakTimelineFunction(AdBreakRange adBreakRange, long utcTime) {
        this.adBreak = adBreakRange;
        this.utcTime = utcTime;
    }

    @Override
    public Object invoke(Object obj) {
        long utcTime = this.utcTime;
        return UpdateTimelineWithUtcTimesKt.linearAdsForLiveAction((RangeBuilder.AdBreakBuilder) obj, this.adBreak, utcTime);
    }
}
