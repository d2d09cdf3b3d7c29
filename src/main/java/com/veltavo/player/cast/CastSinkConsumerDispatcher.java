package com.veltavo.player.cast;

import kotlin.jvm.functions.Function1;

import io.reactivex.rxjava3.functions.Consumer;

public final class CastSinkConsumerDispatcher implements Consumer {
    public final int variant;
    public final Function1 function;

    public CastSinkConsumerDispatcher(int i, Function1 function1) {
        this.variant = i;
        this.function = function1;
    }

    // Each arm is the Rx adapter of the subscription named beside it: it hands the value to the
    // bound function.
    @Override
    public final void accept(java.lang.Object obj) {
        int i = this.variant;
        // Only variants 0 and 1 are matched explicitly. Every other value, including negatives,
        // goes to the media item resolver.
        if (i == 0) {
            this.function.invoke(obj); // CastEventsCoordinator's subscription
        } else if (i != 1) {
            this.function.invoke(obj); // DefaultMediaItemResolver's subscription
        } else {
            this.function.invoke(obj); // ExoPlayerWrapper's subscription
        }
    }
}
