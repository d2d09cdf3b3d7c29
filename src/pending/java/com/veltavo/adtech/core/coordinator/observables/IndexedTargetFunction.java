/*
 * Binds one untyped target and applies a single input to it through one of ten static helpers
 * picked by a fixed integer. The helpers cover ad-break start results, beacon sending, timeline
 * response creation, video mime-type mapping, player-controls and debug overlay updates, seek
 * handling and player UI module setup. The target's expected type changes with each branch, so the
 * selector and target given to the constructor must match. invoke returns the helper's result as
 * is.
 */
package com.veltavo.adtech.core.coordinator.observables;

import com.veltavo.adtech.core.coordinator.helpers.BrainState;
import com.veltavo.adtech.core.modules.events.CoordinatorEventData;
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks;
import com.veltavo.adtech.freewheel.videoview.module.VideoViewModule;
import com.veltavo.adtech.freewheel.videoview.module.VideoViewModuleOutputEvent;
import com.veltavo.adtech.sdk.compat.services.CreateTimelineUseCase;
import com.veltavo.adtech.ssaibeaconing.module.SsaiBeaconSent;
import com.veltavo.adtech.ssaibeaconing.module.SsaiClientSideBeaconRepository;
import com.veltavo.adtech.ssaibeaconing.module.observables.DispatchSsaiBeaconsKt;
import com.veltavo.player.common.core.ContentTime;
import com.veltavo.player.common.core.Player;
import com.veltavo.player.common.core.SeekRequest;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.plugin.PluginManager;
import com.veltavo.player.tracks.ExoPlayerPreferredVideoMimeTypesHolder;
import com.veltavo.player.ui.common.ui.Size;
import com.veltavo.player.ui.core.di.PlayerUIModulesKt;
import com.ralranex.player.overlay.beam.playercontrols.NonPlaybackControlsViewModel;
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsView;
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayView;

import java.util.List;

/** One-argument function bound to {@code target}, whose body is picked by {@code selector}. */
public final class IndexedTargetFunction implements lw.l_2 {
    public final int selector;
    /**
     * Held as Object and not checked until invoke, where the branch's cast throws
     * ClassCastException if the target has the wrong type for the selector.
     */
    public final Object target;

    public IndexedTargetFunction(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke(Object item) {
        switch (this.selector) {
            case 0:
                return BuildAdBreakWillStartObservableKt.toAdBreakWillStartResult((CoordinatorEventData) target, (BrainState) item);
            case 1:
                // Cases 1 and 4 to 8 cast target to the same class whose static method they call,
                // so target acts as that method's receiver object.
                return VideoViewModule.handleSendBeacon((VideoViewModule) target, (VideoViewModuleOutputEvent.SendBeacon) item);
            case 2:
                return CreateTimelineUseCase.createWisteriaPlaybackResponse((AdTechEventStreamsCallbacks) target, (String) item);
            case 3:
                return DispatchSsaiBeaconsKt.sendBeacon((SsaiClientSideBeaconRepository) target, (SsaiBeaconSent) item);
            case 4:
                return ExoPlayerPreferredVideoMimeTypesHolder.mapPlaybackStateEvent((ExoPlayerPreferredVideoMimeTypesHolder) target,
                        (PlaybackStateEvent) item);
            case 5:
                return NonPlaybackControlsViewModel.handleDiscoverableContentTabs((NonPlaybackControlsViewModel) target, (List) item);
            case 6:
                return PlayerControlsView.updatePlayheadTime((PlayerControlsView) target, (ContentTime) item);
            case 7:
                return PlayerDebugOverlayView.bindVideoResolution((PlayerDebugOverlayView) target, (Size) item);
            case 8:
                return PluginManager.handleSeekRequest((PluginManager) target, (SeekRequest) item);
            default:
                // Reached by any selector outside 0 to 8, so a selector meant for another branch
                // ends here and fails when target is cast to Player.
                return PlayerUIModulesKt.configurePlayerUIModule((Player) target, (dt.a_2) item);
        }
    }
}
