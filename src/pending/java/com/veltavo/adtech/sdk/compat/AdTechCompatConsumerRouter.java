/*
 * Turns an l_2 target into an xu.g_2 consumer with eleven branches, covering seek output, cast
 * up-next cancellation, text tracks, listening mode, range changes, content tabs, playback state,
 * destroy events, overlay events and playback progress. accept passes the target and the value to
 * the static helper selected by the route number. Most routes expect the target to be an
 * AdTechCompatEventRouter, while route 1 expects a SwitchingEventFunction and route 6 expects an
 * IndexedTargetFunction.
 */
package com.veltavo.adtech.sdk.compat;

import com.veltavo.adtech.common.SwitchingEventFunction;
import com.veltavo.adtech.core.coordinator.observables.IndexedTargetFunction;
import com.veltavo.adtech.sdk.comscore.plugin.BuildComscoreEventObservableKt;
import com.veltavo.adtech.sdk.viewability.plugin.ViewabilityPlugin;
import com.veltavo.mux.plugin.MuxPlugin;
import com.veltavo.player.castsender.RemotePlayerEventBus;
import com.veltavo.player.events.PlayerEventBus;
import com.veltavo.player.exoplayer.VideoTrackTransitionCoordinator;
import com.ralranex.player.overlay.beam.multiview.MultiviewOverlayViewModel;
import com.ralranex.player.overlay.beam.playercontrols.NonPlaybackControlsViewModel;
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportingPlugin;

import tv.milevex.videolib.psdk.overlayevents.OverlayEventCallbacks;

public final class AdTechCompatConsumerRouter implements xu.g_2 {
    public final int routeIndex;
    /**
     * Narrowed to a concrete class in every branch, so the object supplied must match the chosen
     * route's cast, or accept fails with ClassCastException before the helper runs.
     */
    public final lw.l_2 target;

    public AdTechCompatConsumerRouter(int routeIndex, lw.l_2 target) {
        this.routeIndex = routeIndex;
        this.target = target;
    }

    @Override // xu.g_2
    public final void accept(Object obj) {
        // accept returns nothing, so callers see only the helper's side effects.
        switch (this.routeIndex) {
            case 0:
                AdTechCompatPlugin.dispatchSeekOutput((AdTechCompatEventRouter) this.target, obj);
                break;
            case 1:
                BuildComscoreEventObservableKt.consumeOutputEvent((SwitchingEventFunction) this.target, obj);
                break;
            case 2:
                RemotePlayerEventBus.acceptCancelUpNext((AdTechCompatEventRouter) this.target, obj);
                break;
            case 3:
                PlayerEventBus.invokeAvailableTextTracksSubscriber((AdTechCompatEventRouter) this.target, obj);
                break;
            case 4:
                VideoTrackTransitionCoordinator.invokeListeningModeConsumer((AdTechCompatEventRouter) this.target, obj);
                break;
            case 5:
                MultiviewOverlayViewModel.acceptRangeChangeEvent((AdTechCompatEventRouter) this.target, obj);
                break;
            case 6:
                NonPlaybackControlsViewModel.dispatchDiscoverableContentTabsUpdate((IndexedTargetFunction) this.target, obj);
                break;
            case 7:
                ProgressReportingPlugin.acceptPlaybackState((AdTechCompatEventRouter) this.target, obj);
                break;
            case 8:
                ViewabilityPlugin.acceptDestroyEvent((AdTechCompatEventRouter) this.target, obj);
                break;
            case 9:
                OverlayEventCallbacks.invokeSubscriber((AdTechCompatEventRouter) this.target, obj);
                break;
            // Handles route 10 and every number outside 0 to 9, including negatives.
            default:
                MuxPlugin.forwardPlaybackProgressEvent((AdTechCompatEventRouter) this.target, obj);
                break;
        }
    }
}
