package com.veltavo.player.cast;

import com.veltavo.player.exoplayer.ExoPlayerWrapper;
import com.veltavo.player.playbackinfo.DefaultMediaItemResolver;

import functions.Function1;

import consumers.ValueConsumer;

public final class CastSinkConsumerDispatcher implements ValueConsumer {
    public final int variant;
    public final Function1 function;

    public CastSinkConsumerDispatcher(int i, Function1 function1) {
        this.variant = i;
        this.function = function1;
    }

    @Override
    public final void accept(java.lang.Object obj) {
        int i = this.variant;
        // Only variants 0 and 1 are matched explicitly. Every other value, including negatives,
        // goes to the media item resolver.
        if (i == 0) {
            CastEventsCoordinator.invokeFunction0(this.function, obj);
        } else if (i != 1) {
            DefaultMediaItemResolver.invokeResolveCallback(this.function, obj);
        } else {
            ExoPlayerWrapper.dispatchCastEvent(this.function, obj);
        }
    }
}
