/*
 * Adapts one single-argument function interface to thirteen unrelated handlers. An integer fixed
 * at construction picks the handler. Each call passes the stored receiver and the call's argument
 * to a static helper and returns whatever that helper returns. Neither field is reassigned after
 * construction, so one instance always routes to the same handler. The casts are checked only when
 * invoke runs, so a receiver or argument of the wrong type for the chosen kind fails then, not
 * when the object is built.
 */
package com.veltavo.adtech.freewheel.videoview.module;

import com.veltavo.adtech.common.Playback;
import com.veltavo.adtech.freewheel.videoview.repository.VideoViewBeaconResponse;
import com.veltavo.adtech.kantar.adapter.KantarAdapterImpl;
import com.veltavo.adtech.kantar.module.KantarModuleOutputEvent;
import com.veltavo.adtech.sdk.compat.services.CreateEmptyTimelineKt;
import com.veltavo.mux.plugin.MuxPlugin;
import com.veltavo.player.DefaultPlayer;
import com.veltavo.player.cast.CastManagerImpl;
import com.veltavo.player.common.events.LifecycleEvent;
import com.veltavo.player.common.events.MediaSessionEvent;
import com.veltavo.player.common.events.PlaybackProgressEvent;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.models.MediaItem;
import com.veltavo.player.common.models.timeline.RangeBuilder;
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData;
import com.veltavo.player.eventmanager.HeartbeatManager;
import com.veltavo.player.tracks.DefaultExoPlayerTrackSelectorWrapper;
import com.veltavo.player.tracks.Track;
import com.ralranex.player.overlay.beam.playercontrols.CoreControlsViewModel;
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayView;
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayViewModel;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayView;
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportingPlugin;

import kotlin.jvm.functions.Function1;

public final class VideoViewBeaconDispatchFunction implements Function1 {
    /**
     * Selects the branch in invoke. Values 0 through 11 each have their own case. Every other
     * value, negative ones included, falls to the Mux lifecycle handler.
     */
    public final int kind;
    /**
     * Passed as the first argument to the selected helper. Its runtime type must match what that
     * branch casts to, for example a DefaultPlayer for kind 2 or a Playback.Duration for kind 1.
     */
    public final Object target;

    public VideoViewBeaconDispatchFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        // No case falls through, because each one returns the helper's result directly.
        switch (this.kind) {
            case 0:
                // Combines the SendBeacon event captured at construction with the response that
                // arrives as the argument.
                return DispatchVideoViewBeaconsKt.toBeaconOutcome((VideoViewModuleOutputEvent.SendBeacon) this.target,
                        (VideoViewBeaconResponse) obj);
            case 1:
                return CreateEmptyTimelineKt.buildEmptyTimeline((Playback.Duration) this.target, (RangeBuilder) obj);
            case 2:
                return DefaultPlayer.handlePlaybackStateEvent((DefaultPlayer) this.target, (PlaybackStateEvent) obj);
            case 3:
                return CastManagerImpl.handleMediaItem((CastManagerImpl) this.target, (MediaItem) obj);
            case 4:
                // The argument must be a boxed Long. An Integer tick value would throw
                // ClassCastException at this cast.
                return HeartbeatManager.onHeartbeatTick((HeartbeatManager) this.target, (Long) obj);
            case 5:
                return DefaultExoPlayerTrackSelectorWrapper.applyPreferredAudioCodecsOverride(
                        (DefaultExoPlayerTrackSelectorWrapper) this.target, (String[]) obj);
            case 6:
                return CoreControlsViewModel.handleMediaSessionEvent((CoreControlsViewModel) this.target,
                        (MediaSessionEvent) obj);
            case 7:
                return PlayerDebugOverlayView.bindTextTrack((PlayerDebugOverlayView) this.target, (Track.TextTrack) obj);
            case 8:
                return RatingsAndAdvisoriesOverlayViewModel.onAdBreakDataLoaded(
                        (RatingsAndAdvisoriesOverlayViewModel) this.target, (AdBreakData) obj);
            case 9:
                return UpNextOverlayView.onPlayheadPositionChanged((UpNextOverlayView) this.target, (Long) obj);
            case 10:
                return ProgressReportingPlugin.onPlaybackProgress((ProgressReportingPlugin) this.target,
                        (PlaybackProgressEvent) obj);
            case 11:
                return KantarAdapterImpl.handleModuleOutputEvent((KantarAdapterImpl) this.target,
                        (KantarModuleOutputEvent) obj);
            // Reached for any kind outside 0 to 11, so an unexpected kind silently routes here
            // rather than failing.
            default:
                return MuxPlugin.initializeForPlaybackStart((MuxPlugin) this.target, (LifecycleEvent) obj);
        }
    }
}
