package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.timelinegenerator;

import com.veltavo.player.common.models.timeline.AdBreakRange;
import com.veltavo.player.common.models.timeline.RangeBuilder;

import lw.l_2;

/**
 * Defers cropNewAdBreakLinearAds with a captured ad break and UTC time; the argument to invoke
 * must be an AdBreakBuilder.
 */
public final class GmssAdBreakTimelineFunction implements l_2 {
    public final AdBreakRange adBreak;
    public final long utcTime;

    public GmssAdBreakTimelineFunction(AdBreakRange adBreakRange, long utcTime) {
        this.adBreak = adBreakRange;
        this.utcTime = utcTime;
    }

    @Override
    public Object invoke(Object obj) {
        long utcTime = this.utcTime;
        return GmssDynamicTimelineGenerator.cropNewAdBreakLinearAds((RangeBuilder.AdBreakBuilder) obj, this.adBreak, utcTime);
    }
}
