/*
 * Routes each value given to accept, together with one stored l_2 function, to a static method on
 * one of six classes, picked by an int fixed at construction. Nothing is returned, and both fields
 * are final, so one instance always takes the same route.
 */
package com.veltavo.adtech.verizon.ping.module;

import com.veltavo.adtech.googlepal.GooglePalDispatchFunction;
import com.veltavo.adtech.nielsen.dcr.module.SwitchedEventHandler;
import com.veltavo.mediamelon.plugin.MediaMelonPlugin;
import com.veltavo.player.timeline.SeekRequestFactory;
import com.ralranex.player.overlay.beam.playercontrols.common.utils.ControlsVisibilityTimer;
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlay;
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesEventHandler;
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportingPlugin;

import lw.l_2;

public final class ModuleEventConsumer implements xu.g_2 {
    public final int kind;
    public final l_2 function;

    public ModuleEventConsumer(int kind, l_2 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override // xu.g_2
    public final void accept(Object input) {
        // The function is cast per case, so a kind paired with the wrong function type fails only
        // when accept runs: kind 2 needs a GooglePalDispatchFunction, kind 1 a
        // RatingsAndAdvisoriesEventHandler, and every other kind a SwitchedEventHandler.
        switch (this.kind) {
            case 0:
                PingModule.b((SwitchedEventHandler) this.function, input);
                return;
            case 1:
                RatingsAndAdvisoriesOverlay.d((RatingsAndAdvisoriesEventHandler) this.function, input);
                return;
            case 2:
                ProgressReportingPlugin.a((GooglePalDispatchFunction) this.function, input);
                return;
            case 3:
                SeekRequestFactory.b((SwitchedEventHandler) this.function, input);
                return;
            case 4:
                ControlsVisibilityTimer.b((SwitchedEventHandler) this.function, input);
                return;
            // Every kind other than 0 to 4, negatives included, lands here.
            default:
                MediaMelonPlugin.p((SwitchedEventHandler) this.function, input);
                return;
        }
    }
}
