/*
 * Adapts one ValueConsumer callback into a call to one of six static invokeCallback handlers,
 * chosen by an integer fixed at construction. Each instance pairs that selector with a single
 * Function1 target, and accept passes both the received value and the target to the chosen
 * handler.
 */
package com.ralranex.player.overlay.beam.playerdebug;

import com.veltavo.adtech.core.modules.events.DispatchingFunction;
import com.veltavo.adtech.freewheel.videoview.module.VideoViewModuleFunction;
import com.veltavo.adtech.nielsen.dcr.module.SwitchedEventFunction;
import com.veltavo.mediamelon.plugin.MediaMelonPlugin;
import com.ralranex.player.overlay.beam.playercontrols.metadataupdater.EPGContentMetaDataUpdater;
import com.ralranex.player.overlay.beam.trackselection.TrackSelectionOverlayViewModel;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayViewModel;

import lw.Function1;

import rs.EventBatchMapper;

import tv.milevex.videolib.PlayerSDKPlayerManager;

import xu.ValueConsumer;

public final class OverlayEventConsumer2 implements ValueConsumer {
    /**
     * Read on every accept. Values 0 to 4 pick a specific handler, and every other value,
     * negatives included, falls through to the default branch.
     */
    public final int selector;
    /**
     * Must be of the type the selected branch casts to, for example a SwitchedEventFunction for
     * selectors 0 and 4, or accept throws ClassCastException.
     */
    public final Function1 target;

    public OverlayEventConsumer2(int selector, Function1 target) {
        this.selector = selector;
        this.target = target;
    }

    // Forwards the value to the handler chosen by selector, together with the target.
    @Override // xu.ValueConsumer
    public final void accept(Object obj) {
        switch (this.selector) {
            case 0:
                PlayerDebugOverlayViewModel.invokeCallback((SwitchedEventFunction) this.target, obj);
                return;
            case 1:
                TrackSelectionOverlayViewModel.invokeCallback((VideoViewModuleFunction) this.target, obj);
                return;
            case 2:
                UpNextOverlayViewModel.invokeCallback((DispatchingFunction) this.target, obj);
                return;
            case 3:
                EPGContentMetaDataUpdater.invokeCallback((EventBatchMapper) this.target, obj);
                return;
            case 4:
                MediaMelonPlugin.invokeCallback((SwitchedEventFunction) this.target, obj);
                return;
            // The default passes the target uncast, so any Function1 is accepted. A selector of 7
            // or -1 ends up here.
            default:
                PlayerSDKPlayerManager.invokeCallback(this.target, obj);
                return;
        }
    }
}
