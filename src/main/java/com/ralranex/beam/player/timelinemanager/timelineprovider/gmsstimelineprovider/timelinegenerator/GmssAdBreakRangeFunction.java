/*
 * Kotlin Function1 whose captured break and time are fixed at construction, so each invoke crops
 * against the same values. It is raw-typed, so the argument type is checked only by the cast
 * inside invoke.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.timelinegenerator;

import com.veltavo.player.common.models.timeline.AdBreakRange;
import com.veltavo.player.common.models.timeline.RangeBuilder;

import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.common.CropLinearAdsInAdBreakKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Defers cropLinearAdsInAdBreak with a captured ad break and UTC time; invoke's argument must be an
 * AdBreakBuilder.
 */
public final class GmssAdBreakRangeFunction implements Function1 {
    public final AdBreakRange adBreak;
    public final long utcTime;

    public GmssAdBreakRangeFunction(AdBreakRange adBreakRange, long utcTime) {
        this.adBreak = adBreakRange;
        this.utcTime = utcTime;
    }

    @Override
    public Object invoke(Object obj) {
        long utcTime = this.utcTime;
        // An argument of any other type throws ClassCastException here, before any cropping
        // happens.
        CropLinearAdsInAdBreakKt.cropLinearAdsInAdBreak((RangeBuilder.AdBreakBuilder) obj, this.adBreak, utcTime);
        // Returns Unit.INSTANCE so that Kotlin callers can use it as a function returning Unit.
        return Unit.INSTANCE;
    }
}
