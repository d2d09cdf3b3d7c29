/*
 * Sends each value given to accept, with one stored l_2 function, to a static method selected by
 * an int fixed at construction; there are eleven routes, kinds 0 to 9 plus a default. Nothing is
 * returned, and both fields are final, so an instance keeps its route for its whole life.
 */
package com.veltavo.player;

import com.veltavo.adtech.common.network.ResponseMapper;
import com.veltavo.adtech.sdk.compat.AdTechCompatHandlerRouter;
import com.veltavo.mediamelon.plugin.MediaMelonPlugin;
import com.veltavo.player.castsender.RemotePlayerEventBus;
import com.veltavo.player.events.PlayerEventBus;
import com.veltavo.player.instrumentation.DefaultInstrumentationMonitor;
import com.veltavo.player.tracks.text.ForcedTextTrackHolder;
import com.ralranex.player.overlay.beam.contentdiscovery.ContentDiscoveryEventHandler;
import com.ralranex.player.overlay.beam.contentdiscovery.ContentDiscoveryOverlay;
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayViewModel;
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayViewModel;
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayViewModel;
import com.ralranex.player.overlay.beam.trackselection.TrackSelectionOverlayViewModel;

import lw.l_2;

public final class ComponentEventConsumer implements xu.g_2 {
    public final int kind;

    public final l_2 function;

    public ComponentEventConsumer(int kind, l_2 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override // xu.g_2
    public final void accept(Object input) {
        // The function is cast to the type each case expects, and most cases expect an
        // AdTechCompatHandlerRouter; a kind paired with another function type fails with
        // ClassCastException only when accept runs, not at construction.
        switch (this.kind) {
            // Kind 0 expects a PlayerInterruptHandler, so the value arrives with the metadata,
            // flag and playable that handler captured.
            case 0:
                DefaultPlayer.s((PlayerInterruptHandler) this.function, input);
                return;
            case 1:
                RemotePlayerEventBus.a((AdTechCompatHandlerRouter) this.function, input);
                return;
            case 2:
                PlayerEventBus.h((AdTechCompatHandlerRouter) this.function, input);
                return;
            case 3:
                DefaultInstrumentationMonitor.d((AdTechCompatHandlerRouter) this.function, input);
                return;
            // Kind 4 needs a ContentDiscoveryEventHandler and kind 6 a ResponseMapper; apart from
            // kind 0, these are the only cases that do not take a router.
            case 4:
                ContentDiscoveryOverlay.d((ContentDiscoveryEventHandler) this.function, input);
                return;
            case 5:
                PlayerDebugOverlayViewModel.s((AdTechCompatHandlerRouter) this.function, input);
                return;
            case 6:
                RatingsAndAdvisoriesOverlayViewModel.i((ResponseMapper) this.function, input);
                return;
            case 7:
                SkipSectionOverlayViewModel.m((AdTechCompatHandlerRouter) this.function, input);
                return;
            case 8:
                TrackSelectionOverlayViewModel.e((AdTechCompatHandlerRouter) this.function, input);
                return;
            case 9:
                ForcedTextTrackHolder.b((AdTechCompatHandlerRouter) this.function, input);
                return;
            // Any kind outside 0 to 9, including negatives, reaches MediaMelonPlugin.e.
            default:
                MediaMelonPlugin.e((AdTechCompatHandlerRouter) this.function, input);
                return;
        }
    }
}
