/*
 * Acts as the two-argument step of a scan. Given the previous ScanState and a playback progress
 * event, it calls advanceScan with the captured timeline and returns the next state.
 */
package com.veltavo.adtech.freewheel.videoview.module;

import com.veltavo.adtech.core.models.VideoViewBeaconTimeline;
import com.veltavo.adtech.core.modules.events.PlaybackEvent;

import kotlin.jvm.functions.Function2;

public final class VideoViewObservableFunction implements Function2 {
    /**
     * Fixed at construction and reused unchanged by every scan step.
     */
    public final VideoViewBeaconTimeline timeline;

    public VideoViewObservableFunction(VideoViewBeaconTimeline videoViewBeaconTimeline) {
        timeline = videoViewBeaconTimeline;
    }

    @Override
    public final Object invoke(Object state, Object progress) {
        return BuildVideoViewObservableKt.advanceScan(timeline, (ScanState) state, (PlaybackEvent.Progress) progress);
    }
}
