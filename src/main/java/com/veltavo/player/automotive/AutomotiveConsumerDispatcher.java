package com.veltavo.player.automotive;

import kotlin.jvm.functions.Function1;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Routes each accepted value, together with the bound function, to one of two handlers. Variant 0
 * goes to the restriction callback; any other value goes to the resize-mode event.
 */
public final class AutomotiveConsumerDispatcher implements Consumer {
    public final int variant;
    public final Function1 function;

    public AutomotiveConsumerDispatcher(int i, Function1 function1) {
        this.variant = i;
        this.function = function1;
    }

    // Each arm is the Rx adapter of the subscription named beside it: it hands the value to the
    // bound function.
    @Override
    public final void accept(java.lang.Object obj) {
        int i = this.variant;
        if (i != 0) {
            this.function.invoke(obj); // ExoPlayerWrapper's subscription
        } else {
            this.function.invoke(obj); // AutomotiveVideoRestrictionProvider's subscription
        }
    }
}
