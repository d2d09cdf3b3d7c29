package com.veltavo.player.events.timeline;

import kotlin.jvm.functions.Function1;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Forwards each accepted value, with the bound function, to the handler chosen by the variant.
 */
public final class TimelineTrackConsumerDispatcher implements Consumer {
    public final int variant;
    public final Function1 function;

    public TimelineTrackConsumerDispatcher(int i, Function1 function1) {
        this.variant = i;
        this.function = function1;
    }

    // Each arm is the Rx adapter of the subscription named beside it: it hands the value to the
    // bound function.
    @Override
    public final void accept(java.lang.Object obj) {
        // Variants 0 to 2 are matched explicitly. Any other value, negatives included, goes to the
        // player manager's timeline update.
        switch (this.variant) {
            case 0:
                this.function.invoke(obj); // PresentationTimedMetadataDispatcher's subscription
                return;
            case 1:
                this.function.invoke(obj); // InstrumentationReporterSinkNetwork's subscription
                return;
            case 2:
                this.function.invoke(obj); // TrackManagerBase's subscription
                return;
            default:
                this.function.invoke(obj); // PlayerSDKPlayerManager's subscription
                return;
        }
    }
}
