package com.veltavo.player.events.timeline;

import com.veltavo.player.tracks.TrackManagerBase;

import functions.Function1;

import tv.milevex.videolib.PlayerSDKPlayerManager;

import consumers.ValueConsumer;

public final class TimelinePlayerConsumerDispatcher implements ValueConsumer {
    public final int variant;
    public final Function1 function;

    public TimelinePlayerConsumerDispatcher(int i, Function1 function1) {
        this.variant = i;
        this.function = function1;
    }

    @Override
    public final void accept(java.lang.Object obj) {
        // Variant 0 goes to the playback-event handler and 1 to the track-event handler. Every
        // other value goes to the available text tracks handler, and the function is passed on
        // unchanged.
        switch (this.variant) {
            case 0:
                PresentationTimedMetadataDispatcher.onPlaybackEvent(this.function, obj);
                return;
            case 1:
                TrackManagerBase.onTrackEvent(this.function, obj);
                return;
            default:
                PlayerSDKPlayerManager.acceptAvailableTextTracks(this.function, obj);
                return;
        }
    }
}
