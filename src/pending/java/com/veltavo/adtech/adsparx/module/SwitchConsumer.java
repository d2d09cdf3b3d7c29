/*
 * Routes an accepted value to one of nine static handlers chosen by id, along with a function
 * captured at construction. The function is stored as Function1, but each branch casts it to a
 * concrete class, and the same classes recur across branches. A given id therefore works only with
 * a function of the class its branch expects. accept itself returns no value.
 */
package com.veltavo.adtech.adsparx.module;

import com.veltavo.adtech.sdk.brightline.view.BrightLineViewCallbackRouter;
import com.veltavo.adtech.sdk.compat.AdTechCompatPlugin;
import com.veltavo.adtech.sdk.comscore.plugin.ComscoreLifecycleFunction;
import com.veltavo.adtech.sdk.comscore.plugin.ComscorePlugin;
import com.veltavo.adtech.sdk.gemius.GemiusErrorHandler;
import com.veltavo.mediamelon.plugin.MediaMelonPlugin;
import com.veltavo.player.exoplayer.ExoPlayerEventHandler;
import com.veltavo.player.multiinstance.AudioFocusManager;
import com.veltavo.player.tracks.TrackManagerBase;
import com.ralranex.player.overlay.beam.contentdiscovery.ContentDiscoveryOverlayViewModel;
import com.ralranex.player.overlay.beam.playercontrols.TimebarViewModel;

import consumers.ValueConsumer;

import kotlin.jvm.functions.Function1;

public final class SwitchConsumer implements ValueConsumer {
    /**
     * Ids 0 to 7 have their own branches; every other id takes the default branch.
     */
    public final int id;
    /**
     * Passed unchanged as the first argument to the chosen handler after a cast that differs by
     * branch: IndexedDispatchFunction, BrightLineViewCallbackRouter, ComscoreLifecycleFunction or
     * GemiusErrorHandler.
     */
    public final Function1 function;

    public SwitchConsumer(int id, Function1 function) {
        this.id = id;
        this.function = function;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object value) {
        // Each case returns right after its call, so exactly one handler runs per accept.
        switch (this.id) {
            case 0:
                AdSparxModule.consume((IndexedDispatchFunction) this.function, value);
                return;
            case 1:
                AdTechCompatPlugin.dispatchLifecycleEvent((BrightLineViewCallbackRouter) this.function, value);
                return;
            case 2:
                ComscorePlugin.invokeDestroyHandler((ComscoreLifecycleFunction) this.function, value);
                return;
            case 3:
                ExoPlayerEventHandler.invokeEventHandler((GemiusErrorHandler) this.function, value);
                return;
            case 4:
                TrackManagerBase.invokeTrackHandler((BrightLineViewCallbackRouter) this.function, value);
                return;
            case 5:
                ContentDiscoveryOverlayViewModel.invokeOverlayHandler((GemiusErrorHandler) this.function, value);
                return;
            case 6:
                TimebarViewModel.invokeTimebarHandler((BrightLineViewCallbackRouter) this.function, value);
                return;
            case 7:
                AudioFocusManager.invokeAudioStateHandler((GemiusErrorHandler) this.function, value);
                return;
            default:
                MediaMelonPlugin.acceptTimelineUpdatedEvent((BrightLineViewCallbackRouter) this.function, value);
                return;
        }
    }
}
