package com.veltavo.player.exoplayer;

import kotlin.jvm.functions.Function1;

/**
 * Selector 0 routes to the video resize-mode dispatch. Every other value, including an unexpected
 * one, goes to the main-subscriber path.
 */
public final class DispatchingConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int selector;

    public final Function1 handler;

    public DispatchingConsumer(final int selector, Function1 handler) {
        this.selector = selector;
        this.handler = handler;
    }

    // Each arm is the Rx adapter of the subscription named beside it: it hands the value to the
    // bound function.
    @Override
    public final void accept(Object p0) {
        switch (this.selector) {
            case 0:
                this.handler.invoke(p0); // ExoPlayerWrapper's subscription
                return;
            default:
                this.handler.invoke(p0); // BasePlayerControlsViewModel's subscription
        }
    }
}
