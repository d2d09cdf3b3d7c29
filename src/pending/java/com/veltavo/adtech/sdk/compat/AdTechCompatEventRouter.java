/*
 * Dispatches one incoming value to one of ten handlers chosen by route number, spanning ad-tech
 * callbacks, event buses, track transitions, overlays and reporting plugins. invoke casts the
 * stored target to that route's receiver class and the argument to the event type it expects, then
 * returns the handler's result. AdTechCompatConsumerRouter takes instances of this class as its
 * target in most of its routes.
 */
package com.veltavo.adtech.sdk.compat;

import com.veltavo.adtech.core.modules.events.SeekToOutputEvent;
import com.veltavo.adtech.sdk.viewability.plugin.ViewabilityPlugin;
import com.veltavo.mux.plugin.MuxPlugin;
import com.veltavo.player.cast.CastAvailableTextTracksChangeEvent;
import com.veltavo.player.castsender.RemotePlayerEventBus;
import com.veltavo.player.common.events.LifecycleEvent;
import com.veltavo.player.common.events.ListeningModeStateChangeEvent;
import com.veltavo.player.common.events.PlaybackProgressEvent;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.events.PlayerOverlayEvent;
import com.veltavo.player.common.events.RangeChangeEvent;
import com.veltavo.player.common.models.DynamicRangeType;
import com.veltavo.player.events.PlayerEventBus;
import com.veltavo.player.exoplayer.VideoTrackTransitionCoordinator;
import com.veltavo.player.legacy.adtech.AdTechLegacyPluginCallbacks;
import com.ralranex.player.overlay.beam.multiview.MultiviewOverlayViewModel;
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayView;
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportingPlugin;

import tv.milevex.videolib.psdk.overlayevents.OverlayEventCallbacks;

import wv.j0_2;

public final class AdTechCompatEventRouter implements lw.l_2 {
    public final int routeIndex;
    /**
     * Receiver for the selected route; route 0 expects an AdTechLegacyPluginCallbacks rather than
     * the compat plugin itself.
     */
    public final Object target;

    public AdTechCompatEventRouter(int routeIndex, Object target) {
        this.routeIndex = routeIndex;
        this.target = target;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        switch (this.routeIndex) {
            case 0:
                return AdTechCompatPlugin.notifySeek((AdTechLegacyPluginCallbacks) this.target, (SeekToOutputEvent) obj);
            case 1:
                // The argument is cast to j0_2, so this route takes that value rather than an
                // event object.
                return RemotePlayerEventBus.onCancelUpNext((RemotePlayerEventBus) this.target, (j0_2) obj);
            case 2:
                return PlayerEventBus.publishAvailableTextTracksChange((PlayerEventBus) this.target, (CastAvailableTextTracksChangeEvent) obj);
            case 3:
                return VideoTrackTransitionCoordinator.handleListeningModeChange((VideoTrackTransitionCoordinator) this.target, (ListeningModeStateChangeEvent) obj);
            case 4:
                // Only ActiveRangeChangeEvent instances pass this cast; other RangeChangeEvent
                // kinds throw ClassCastException.
                return MultiviewOverlayViewModel.onActiveRangeChange((MultiviewOverlayViewModel) this.target, (RangeChangeEvent.ActiveRangeChangeEvent) obj);
            case 5:
                return PlayerDebugOverlayView.bindVideoDynamicRange((PlayerDebugOverlayView) this.target, (DynamicRangeType) obj);
            case 6:
                return ProgressReportingPlugin.onPlaybackStateEvent((ProgressReportingPlugin) this.target, (PlaybackStateEvent) obj);
            case 7:
                // Only the OnDestroy subtype of LifecycleEvent passes this cast; other lifecycle
                // events throw ClassCastException.
                return ViewabilityPlugin.onLifecycleDestroy((ViewabilityPlugin) this.target, (LifecycleEvent.OnDestroy) obj);
            case 8:
                return OverlayEventCallbacks.dispatchPlayerOverlayEvent((OverlayEventCallbacks) this.target, (PlayerOverlayEvent) obj);
            // Route 9, and any unmatched number, reaches this branch.
            default:
                return MuxPlugin.handlePlaybackProgressEvent((MuxPlugin) this.target, (PlaybackProgressEvent) obj);
        }
    }
}
