/*
 * Maps a single input through one of eight static helpers chosen by an integer fixed when the
 * instance is built. The helpers come from coordinator, stream-start, compat, beaconing, track,
 * overlay, adapter and cast code. Each branch casts the input to the type its helper takes and
 * returns the helper's result as is.
 */
package com.veltavo.adtech.core.coordinator.observables;

import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent;
import com.veltavo.adtech.core.modules.events.ModuleInputEvent;
import com.veltavo.adtech.eventstreams.module.observables.BuildStreamStartEventsObservableKt;
import com.veltavo.adtech.sdk.compat.AdTechCompatPlugin;
import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter;
import com.veltavo.adtech.sdk.ssaibeaconing.plugin.SSAIBeaconingPlugin;
import com.veltavo.player.cast.di.CastModuleKt;
import com.veltavo.player.cast.state.CastStateHandler;
import com.veltavo.player.common.events.PlaybackEvent;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.events.TimelineUpdatedEvent;
import com.veltavo.player.tracks.TrackManagerBase;
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayViewModel;

import java.util.List;

/** One-argument function whose body is picked by {@code selector}. */
public final class CoordinatorEventFunction implements lw.l_2 {
    /**
     * Read on each invoke but final, so a given instance always runs the same branch.
     */
    public final int selector;

    public CoordinatorEventFunction(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object item) {
        // Values 0 to 6 select their own branch. The cast in the chosen branch throws
        // ClassCastException when item has another type.
        switch (this.selector) {
            case 0:
                return BuildCoordinatorBrainKt.neverObservableForMetadata((PlayerAdapterEvent.LoadedPlaybackMetadata) item);
            case 1:
                return BuildStreamStartEventsObservableKt.isNotCastConnected((ModuleInputEvent) item);
            case 2:
                return AdTechCompatPlugin.toDurationFromTimeline((TimelineUpdatedEvent) item);
            case 3:
                return SSAIBeaconingPlugin.exitingStateFromEvent((PlaybackEvent) item);
            case 4:
                return TrackManagerBase.mapTrackList((List) item);
            case 5:
                return SkipSectionOverlayViewModel.isSeekStart((PlaybackStateEvent) item);
            case 6:
                return PlayerAdapter.logPlaybackEvent((PlaybackEvent) item);
            default:
                // Every selector above 6 or below 0 lands here, so a wrong selector shows up as a
                // CastStateHandler cast failure rather than at the switch.
                return CastModuleKt.releaseCastStateHandler((CastStateHandler) item);
        }
    }
}
