/*
 * Sends a two-argument call to one of two static builders by id, adding a third argument captured
 * at construction. The captured value is typed only as Comparable and is cast per branch: to
 * Playback.Position for id 0, and to StreamType for any other id.
 */
package com.veltavo.adtech.adsparx.module;

import com.veltavo.adtech.adsparx.models.AdSparxLiveOutOfBandResponse;
import com.veltavo.adtech.common.Playback;
import com.veltavo.adtech.comscore.module.BuildComscoreEventObservableKt;
import com.veltavo.adtech.comscore.module.ComscoreOutputEvent;
import com.veltavo.adtech.core.models.StreamType;
import com.veltavo.adtech.core.models.timeline.TimelineInfo;

import kotlin.jvm.functions.Function2;

import streams.EventStream;

public final class SwitchBiFunctionKeyed implements Function2 {
    public final int id;
    public final Comparable value;

    /**
     * value comes before id in the parameters, the reverse of the field order, so callers must
     * pass the captured value first.
     */
    public SwitchBiFunctionKeyed(Comparable value, int id) {
        this.id = id;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        switch (this.id) {
            case 0:
                return AdSparxModule.createTimelineUpdatedEvent((Playback.Position) this.value, (AdSparxLiveOutOfBandResponse) first, (TimelineInfo) second);
            default:
                return BuildComscoreEventObservableKt.buildMediaChangedObservable((StreamType) this.value, (EventStream) first, (ComscoreOutputEvent.NotifyMediaChanged) second);
        }
    }
}
