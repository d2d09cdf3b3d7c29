/*
 * Adapts a stored handler to an Rx-style Consumer: each accepted value is passed, with the handler
 * cast to EventFunction, to one of four static methods picked by selector.
 */
package com.veltavo.player.exoplayer;

import com.veltavo.adtech.kantar.module.KantarModule;
import com.veltavo.mux.plugin.MuxPlugin;
import com.ralranex.player.overlay.beam.multiview.MultiviewOverlayViewModel;

import functions.Function1;

public final class EventDispatchConsumer implements reactive.Consumer {
    public final int selector;

    public final Function1 handler;

    public EventDispatchConsumer(final int selector, Function1 handler) {
        this.selector = selector;
        this.handler = handler;
    }

    @Override
    public final void accept(Object p0) {
        // Values 0, 1 and 2 have their own arms; every other selector, negative ones included,
        // reaches the default call.
        switch (this.selector) {
            case 0:
                // The cast throws ClassCastException if the handler passed to the constructor is
                // not an EventFunction, and this holds for every arm.
                VideoTrackTransitionCoordinator.invokeVideoRenderingConsumer((com.veltavo.adtech.core.modules.events.EventFunction) this.handler, p0);
                return;
            case 1:
                MultiviewOverlayViewModel.acceptSessionEvent((com.veltavo.adtech.core.modules.events.EventFunction) this.handler, p0);
                return;
            case 2:
                MuxPlugin.forwardListeningModeStateChangeEvent((com.veltavo.adtech.core.modules.events.EventFunction) this.handler, p0);
                return;
            default:
                KantarModule.invokeEventHandler((com.veltavo.adtech.core.modules.events.EventFunction) this.handler, p0);
        }
    }
}
