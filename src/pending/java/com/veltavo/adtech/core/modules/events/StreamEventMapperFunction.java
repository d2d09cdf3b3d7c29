/*
 * Maps one argument through one of seven stateless static functions selected by the integer id.
 * They cover event batch mapping, string mapping, cast events, playback state events for two
 * overlays, active range changes and the start of a streaming session. EventConsumer2 downcasts
 * its function to this class in its id 0 branch, so any function passed to that consumer must be
 * of this type.
 */
package com.veltavo.adtech.core.modules.events;

import com.veltavo.adtech.core.coordinator.Coordinator;
import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent;
import com.veltavo.adtech.sdk.ad.ui.urlopener.webview.WebViewActivityDelegate;
import com.veltavo.adtech.sdk.viewability.plugin.ViewabilityPlugin;
import com.veltavo.player.cast.CastEventObserverImpl;
import com.veltavo.player.cast.events.CastEvent;
import com.veltavo.player.common.events.ActiveRangeChangeEvent;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.ralranex.player.overlay.beam.error.ui.ErrorOverlayViewModel;
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayViewModel;

import lw.l_2;

public final class StreamEventMapperFunction implements l_2 {
    // Selects which of the shared function bodies this instance runs.
    public final int id;

    public StreamEventMapperFunction(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Ids 3 and 4 take the same PlaybackStateEvent type but send it to different overlay view
        // models. Any id outside 0 to 5 treats the argument as a streaming-session-started event,
        // and any other non-null type fails with ClassCastException.
        switch (this.id) {
            case 0:
                return ModuleInputEventObservableExtKt.mapEventBatch((batching.EventBatchMapper) obj);
            case 1:
                return WebViewActivityDelegate.mapString((String) obj);
            case 2:
                return CastEventObserverImpl.onCastEvent((CastEvent) obj);
            case 3:
                return ErrorOverlayViewModel.onPlaybackStateEvent((PlaybackStateEvent) obj);
            case 4:
                return SkipSectionOverlayViewModel.onPlaybackStateEvent((PlaybackStateEvent) obj);
            case 5:
                return ViewabilityPlugin.onActiveRangeChange((ActiveRangeChangeEvent) obj);
            default:
                return Coordinator.onStreamingSessionStarted((PlayerAdapterEvent.StreamingSessionStarted) obj);
        }
    }
}
