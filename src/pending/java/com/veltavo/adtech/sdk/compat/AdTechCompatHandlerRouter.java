/*
 * Chooses among thirteen handlers by route number. They span timeline creation from content
 * duration, cast audio and remote events, instrumentation config, resize mode, controls and debug
 * view models, skip markers, track selection, progress reporting, forced text tracks and network
 * requests. Routes 0 to 11 cast the stored target and the argument, then return the static
 * handler's result. The fallback disposes the target and returns a fixed value.
 */
package com.veltavo.adtech.sdk.compat;

import com.veltavo.mediamelon.plugin.MediaMelonPlugin;
import com.veltavo.player.cast.CastRemotePlayerEvent;
import com.veltavo.player.cast.data.CastTrack;
import com.veltavo.player.castsender.RemotePlayerEventBus;
import com.veltavo.player.common.core.PinchToZoomVideoResizeMode;
import com.veltavo.player.common.events.ContentDurationUpdatedEvent;
import com.veltavo.player.common.events.NetworkRequestEvent;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.events.PlayerConfigChangeEvent;
import com.veltavo.player.common.events.PlayerUIEvent;
import com.veltavo.player.common.events.VideoRendererEvent;
import com.veltavo.player.events.PlayerEventBus;
import com.veltavo.player.instrumentation.DefaultInstrumentationMonitor;
import com.veltavo.player.tracks.TrackChange;
import com.veltavo.player.tracks.text.ForcedTextTrackHolder;
import com.veltavo.player.ui.core.view.DefaultPlayerView;
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsView;
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayViewModel;
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayViewModel;
import com.ralranex.player.overlay.beam.trackselection.TrackSelectionOverlayViewModel;
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportingPlugin;

import wv.j0_2;

public final class AdTechCompatHandlerRouter implements lw.l_2 {
    public final int routeIndex;
    /**
     * Its class depends on the route: the fallback expects a vu.c_2, while the other routes expect
     * the handler's owning class.
     */
    public final Object target;

    public AdTechCompatHandlerRouter(int routeIndex, Object target) {
        this.routeIndex = routeIndex;
        this.target = target;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        switch (this.routeIndex) {
            case 0:
                return AdTechCompatPlugin.createDurationTimeline((AdTechCompatPlugin) this.target, (ContentDurationUpdatedEvent) obj);
            case 1:
                return RemotePlayerEventBus.onSelectedAudioTrack((RemotePlayerEventBus) this.target, (CastTrack) obj);
            case 2:
                return PlayerEventBus.publishRemotePlayerEvent((PlayerEventBus) this.target, (CastRemotePlayerEvent) obj);
            case 3:
                return DefaultInstrumentationMonitor.handlePlayerConfigChange((DefaultInstrumentationMonitor) this.target, (PlayerConfigChangeEvent) obj);
            case 4:
                return DefaultPlayerView.forwardVideoResizeMode((DefaultPlayerView) this.target, (PinchToZoomVideoResizeMode) obj);
            case 5:
                // The argument is cast to j0_2, so this route takes that value rather than an
                // event object.
                return PlayerControlsView.handleUnitUpdate((PlayerControlsView) this.target, (j0_2) obj);
            case 6:
                return PlayerDebugOverlayViewModel.onVideoRendererEvent((PlayerDebugOverlayViewModel) this.target, (VideoRendererEvent) obj);
            case 7:
                // Takes any PlaybackStateEvent rather than one subtype, so every playback state
                // change routed here reaches the handler.
                return SkipSectionOverlayViewModel.clearSkippableMarkers((SkipSectionOverlayViewModel) this.target, (PlaybackStateEvent) obj);
            case 8:
                return TrackSelectionOverlayViewModel.handleUiEvent((TrackSelectionOverlayViewModel) this.target, (PlayerUIEvent) obj);
            case 9:
                return ProgressReportingPlugin.handleIntegerValue((ProgressReportingPlugin) this.target, (Integer) obj);
            case 10:
                return ForcedTextTrackHolder.onAudioTrackChanged((ForcedTextTrackHolder) this.target, (TrackChange) obj);
            case 11:
                return MediaMelonPlugin.handleNetworkRequestEvent((MediaMelonPlugin) this.target, (NetworkRequestEvent) obj);
            // Used for route 12 and for any number outside 0 to 11.
            default:
                vu.c_2 td = (vu.c_2) this.target;
                // A non-Throwable argument fails this cast before dispose is reached, while null
                // passes.
                Throwable it = (Throwable) obj;
                // dispose runs on the stored target, not on the argument, and j0_2.a is returned
                // whatever the error was.
                td.dispose();
                return j0_2.a;
        }
    }
}
