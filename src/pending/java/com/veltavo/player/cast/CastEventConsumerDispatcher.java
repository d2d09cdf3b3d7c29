/*
 * Adapts one stored function object into a value consumer: accept routes each incoming value,
 * together with that object, to one of five static handlers picked by the variant fixed at
 * construction. The dispatcher holds no state beyond its two final fields.
 */
package com.veltavo.player.cast;

import com.veltavo.adtech.eventstreams.module.observables.SwitchingObservableMapper;
import com.veltavo.player.castsender.RemotePlayerEventBus;
import com.veltavo.player.errors.recovery.usecases.GeneralReloadRecoveryUseCase;
import com.veltavo.player.preload.PreloadManager;
import com.veltavo.player.preload.PreloadRequest;
import com.veltavo.player.ui.core.overlay.OverlayCoordinator;

import functions.Function1;

import consumers.ValueConsumer;

public final class CastEventConsumerDispatcher implements ValueConsumer {
    public final int variant;
    public final Function1 function;

    public CastEventConsumerDispatcher(int i, Function1 function1) {
        this.variant = i;
        this.function = function1;
    }

    @Override
    public final void accept(java.lang.Object obj) {
        // Variants 0 to 3 each pick their own handler, and every other int, negative ones
        // included, falls through to the pip-state forwarder.
        switch (this.variant) {
            case 0:
                // Each handler receives the stored object first and the raw value second. accept
                // returns nothing, so any handler result is dropped.
                CastEventObserverImpl.invokeConsumer((SwitchingObservableMapper) this.function, obj);
                return;
            case 1:
                RemotePlayerEventBus.acceptAvailableTextTracks((SwitchingObservableMapper) this.function, obj);
                return;
            case 2:
                GeneralReloadRecoveryUseCase.forwardEvent((SwitchingObservableMapper) this.function, obj);
                return;
            case 3:
                PreloadManager.acceptResolveResult((PreloadRequest) this.function, obj);
                return;
            default:
                OverlayCoordinator.forwardPipState((SwitchingObservableMapper) this.function, obj);
                return;
        }
    }
}
