/*
 * Implements an accept-style callback that hands each received value, together with a stored
 * function, to one of six static helpers chosen by kind. Because accept returns void, any result
 * those helpers produce is dropped here. Each helper receives the function first and the raw value
 * second.
 */
package com.veltavo.adtech.freewheel.videoview.module;

import com.veltavo.adtech.eventstreams.module.EventStreamsModule;
import com.veltavo.player.DefaultPlayer;
import com.veltavo.player.DefaultPlayerFunction;
import com.veltavo.player.tracks.TrackControlsHandler;
import com.veltavo.player.ui.common.util.ImageUtilitiesKt;
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayViewModel;

import kotlin.jvm.functions.Function1;

import xu.g_2;

public final class VideoViewModuleConsumer implements g_2 {
    public final int kind;
    /**
     * Cast to VideoViewModuleFunction in every branch except kind 1, which expects a
     * DefaultPlayerFunction. A mismatched instance throws ClassCastException on the first accept,
     * not at construction.
     */
    public final Function1 function;

    public VideoViewModuleConsumer(int kind, Function1 function1) {
        this.kind = kind;
        this.function = function1;
    }

    @Override
    public final void accept(Object obj) {
        // Each case returns right after its call, so no branch falls through. Kinds outside 0 to 4
        // all reach the event-streams helper.
        switch (this.kind) {
            case 0:
                VideoViewModule.invokeAcceptFunction((VideoViewModuleFunction) this.function, obj);
                return;
            case 1:
                DefaultPlayer.triggerLoadPreferencesErrorCallback((DefaultPlayerFunction) this.function, obj);
                return;
            case 2:
                TrackControlsHandler.consumeAudioTracks((VideoViewModuleFunction) this.function, obj);
                return;
            case 3:
                ImageUtilitiesKt.invokeViewConsumer((VideoViewModuleFunction) this.function, obj);
                return;
            case 4:
                SkipSectionOverlayViewModel.acceptPositionUpdate((VideoViewModuleFunction) this.function, obj);
                return;
            default:
                EventStreamsModule.invokeAcceptFunction((VideoViewModuleFunction) this.function, obj);
                return;
        }
    }
}
