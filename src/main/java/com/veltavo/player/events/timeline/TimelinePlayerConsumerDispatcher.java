package com.veltavo.player.events.timeline;

import kotlin.jvm.functions.Function1;

import io.reactivex.rxjava3.functions.Consumer;

public final class TimelinePlayerConsumerDispatcher implements Consumer {
    public final int variant;
    public final Function1 function;

    public TimelinePlayerConsumerDispatcher(int i, Function1 function1) {
        this.variant = i;
        this.function = function1;
    }

    // Each arm is the Rx adapter of the subscription named beside it: it hands the value to the
    // bound function.
    @Override
    public final void accept(java.lang.Object obj) {
        // Variant 0 goes to the playback-event handler and 1 to the track-event handler. Every
        // other value goes to the available text tracks handler, and the function is passed on
        // unchanged.
        switch (this.variant) {
            case 0:
                this.function.invoke(obj); // PresentationTimedMetadataDispatcher's subscription
                return;
            case 1:
                this.function.invoke(obj); // TrackManagerBase's subscription
                return;
            default:
                this.function.invoke(obj); // PlayerSDKPlayerManager's subscription
                return;
        }
    }
}
