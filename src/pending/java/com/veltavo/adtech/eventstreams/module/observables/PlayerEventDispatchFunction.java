/*
 * Sends a one-argument call to one of nine static callbacks, chosen by the index fixed at
 * construction. The captured target goes first and the argument second, and the callee's result is
 * returned unchanged. Both casts run only inside invoke, so a target or argument of the wrong type
 * for its index throws ClassCastException when called, not when built.
 */
package com.veltavo.adtech.eventstreams.module.observables;

import com.veltavo.adtech.core.modules.events.PlaybackEvent;
import com.veltavo.adtech.eventstreams.module.helpers.PlayerEventToSchemaMapper;
import com.veltavo.player.common.events.AudioRendererEvent;
import com.veltavo.player.common.events.EventConsumer;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.models.ContentMetadata;
import com.veltavo.player.utils.PlaybackQualityProvider;
import com.ralranex.player.overlay.beam.error.model.PlayerErrorUiModel;
import com.ralranex.player.overlay.beam.error.ui.PlayerErrorView;
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsView;
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayViewModel;
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayViewModel;
import com.ralranex.player.overlay.beam.trackselection.ui.TrackSelectionOverlayView;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayViewModel;
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportPluginCreator;

import java.util.List;

// Forwards the captured target and the argument to one of several callbacks, chosen by index.
public final class PlayerEventDispatchFunction implements lw.Function1  {
    public final int index;
    /**
     * Its required type follows index. For example, index 0 needs a PlayerEventToSchemaMapper, and
     * the default needs an EventConsumer.
     */
    public final Object target;
    public PlayerEventDispatchFunction(int i, Object obj) {
        index = i;
        target = obj;
    }
    @Override
    public final Object invoke(final Object obj) {
        // Indices 0 to 7 select their cases. Index 8 and any other value go to the default.
        switch (index) {
            case 0:
                return BuildStreamStartEventsObservableKt.makeExitEvent((PlayerEventToSchemaMapper) target, (PlaybackEvent.Exit) obj);
            case 1:
                return PlaybackQualityProvider.onAudioRendererEvent((PlaybackQualityProvider) target, (AudioRendererEvent) obj);
            case 2:
                return PlayerErrorView.configureActionHandler((PlayerErrorView) target, (PlayerErrorUiModel) obj);
            case 3:
                // The argument must be a Boolean.
                return PlayerControlsView.onTimelineToggleChanged((PlayerControlsView) target, (Boolean) obj);
            case 4:
                return PlayerDebugOverlayViewModel.onPlaybackStateEvent((PlayerDebugOverlayViewModel) target, (PlaybackStateEvent) obj);
            case 5:
                // Cases 5 and 6 both cast the argument to raw List, so the element types are not
                // checked here.
                return SkipSectionOverlayViewModel.setupSkipListeners((SkipSectionOverlayViewModel) target, (List) obj);
            case 6:
                return TrackSelectionOverlayView.onAudioTrackListChanged((TrackSelectionOverlayView) target, (List) obj);
            case 7:
                return UpNextOverlayViewModel.onNextContentMetadataFetched((UpNextOverlayViewModel) target, (ContentMetadata) obj);
            default:
                // Taken for every index outside 0 to 7. The argument must be a Long.
                return ProgressReportPluginCreator.onFirstProgress((EventConsumer) target, (Long) obj);
        }
    }
}
