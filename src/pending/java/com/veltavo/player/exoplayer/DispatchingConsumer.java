package com.veltavo.player.exoplayer;

import com.ralranex.player.overlay.beam.playercontrols.BasePlayerControlsViewModel;

import functions.Function1;

/**
 * Selector 0 routes to the video resize-mode dispatch. Every other value, including an unexpected
 * one, goes to the main-subscriber path.
 */
public final class DispatchingConsumer implements reactive.Consumer {
    public final int selector;

    public final Function1 handler;

    public DispatchingConsumer(final int selector, Function1 handler) {
        this.selector = selector;
        this.handler = handler;
    }

    @Override
    public final void accept(Object p0) {
        switch (this.selector) {
            case 0:
                ExoPlayerWrapper.dispatchVideoResizeModeChange(this.handler, p0);
                return;
            default:
                BasePlayerControlsViewModel.invokeMainSubscriber(this.handler, p0);
        }
    }
}
