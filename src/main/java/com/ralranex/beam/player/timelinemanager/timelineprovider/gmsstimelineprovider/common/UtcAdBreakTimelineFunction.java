package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.common;

import com.veltavo.player.common.models.timeline.AdBreakRange;
import com.veltavo.player.common.models.timeline.RangeBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Captures an ad break and a UTC time so buildLinearAdsFromAdBreakForLive can run later on the
 * AdBreakBuilder passed to invoke.
 */
public final class UtcAdBreakTimelineFunction implements Function1 {
    public final AdBreakRange adBreak;
    public final long utcTime;

    public UtcAdBreakTimelineFunction(AdBreakRange adBreakRange, long utcTime) {
        this.adBreak = adBreakRange;
        this.utcTime = utcTime;
    }

    @Override
    public Object invoke(Object obj) {
        long utcTime = this.utcTime;
        BuildLinearAdsFromAdBreakForLiveKt.buildLinearAdsFromAdBreakForLive((RangeBuilder.AdBreakBuilder) obj, this.adBreak, utcTime);
        return Unit.INSTANCE;
    }
}
