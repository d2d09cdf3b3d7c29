package com.veltavo.player.automotive;

import com.veltavo.player.exoplayer.ExoPlayerWrapper;

import functions.Function1;

import consumers.ValueConsumer;

/**
 * Routes each accepted value, together with the bound function, to one of two handlers. Variant 0
 * goes to the restriction callback; any other value goes to the resize-mode event.
 */
public final class AutomotiveConsumerDispatcher implements ValueConsumer {
    public final int variant;
    public final Function1 function;

    public AutomotiveConsumerDispatcher(int i, Function1 function1) {
        this.variant = i;
        this.function = function1;
    }

    @Override
    public final void accept(java.lang.Object obj) {
        int i = this.variant;
        if (i != 0) {
            ExoPlayerWrapper.dispatchVideoResizeModeChangedEvent(this.function, obj);
        } else {
            AutomotiveVideoRestrictionProvider.invokeCallback(this.function, obj);
        }
    }
}
