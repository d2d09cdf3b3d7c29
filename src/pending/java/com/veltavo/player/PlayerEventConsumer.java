/*
 * Pairs an int route with a stored l_2 function and, on each accept, hands the function and the
 * value to one of ten static methods; the outcome of that call is not returned.
 */
package com.veltavo.player;

import com.veltavo.adtech.sdk.brightline.viewmodel.BrightLineViewModelFunctionRouter;
import com.veltavo.mediamelon.plugin.MediaMelonPlugin;
import com.veltavo.player.castsender.RemotePlayerEventBus;
import com.veltavo.player.events.PlayerEventBus;
import com.veltavo.player.instrumentation.DefaultInstrumentationMonitor;
import com.ralranex.player.overlay.beam.playercontrols.NonPlaybackControlsViewModel;
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayViewModel;
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayViewModel;
import com.ralranex.player.overlay.beam.trackselection.TrackSelectionOverlayViewModel;
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportingPlugin;

import lw.l_2;

public final class PlayerEventConsumer implements xu.g_2 {
    /**
     * Read only in accept; values 0 to 8 pick a named route and every other value shares the
     * default.
     */
    public final int kind;

    public final l_2 function;

    public PlayerEventConsumer(int kind, l_2 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override // xu.g_2
    public final void accept(Object input) {
        // Most cases cast the function to EventDispatchFunction, so an instance built with another
        // function type throws ClassCastException on its first accept rather than at construction.
        switch (this.kind) {
            case 0:
                DefaultPlayer.o((EventDispatchFunction) this.function, input);
                return;
            case 1:
                RemotePlayerEventBus.o((EventDispatchFunction) this.function, input);
                return;
            // Only kind 2 skips the cast, so PlayerEventBus.b takes any l_2 function.
            case 2:
                PlayerEventBus.b(this.function, input);
                return;
            case 3:
                DefaultInstrumentationMonitor.b((EventDispatchFunction) this.function, input);
                return;
            case 4:
                NonPlaybackControlsViewModel.t((EventDispatchFunction) this.function, input);
                return;
            case 5:
                PlayerDebugOverlayViewModel.e((EventDispatchFunction) this.function, input);
                return;
            case 6:
                RatingsAndAdvisoriesOverlayViewModel.a((EventDispatchFunction) this.function, input);
                return;
            case 7:
                TrackSelectionOverlayViewModel.i((EventDispatchFunction) this.function, input);
                return;
            case 8:
                ProgressReportingPlugin.t((EventDispatchFunction) this.function, input);
                return;
            // Kinds above 8 and negative kinds arrive here and need a
            // BrightLineViewModelFunctionRouter; apart from kind 2, this is the only route not
            // using EventDispatchFunction.
            default:
                MediaMelonPlugin.b((BrightLineViewModelFunctionRouter) this.function, input);
                return;
        }
    }
}
