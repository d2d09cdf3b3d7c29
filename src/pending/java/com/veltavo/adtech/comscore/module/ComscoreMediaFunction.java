/*
 * Routes one incoming value to one of eight static handlers chosen by classId, passing the
 * captured object first and the value second. Not every branch captures the component whose
 * handler runs: case 0 captures a StreamType and case 5 a tu.l_2. The handler's result is returned
 * unchanged.
 */
package com.veltavo.adtech.comscore.module;

import com.veltavo.adtech.adskip.AdSkipModule;
import com.veltavo.adtech.core.models.StreamType;
import com.veltavo.adtech.core.modules.events.ModuleInputEvent;
import com.veltavo.mediamelon.plugin.MediaMelonPlugin;
import com.veltavo.player.common.events.AudioRendererEvent;
import com.veltavo.player.common.events.PlaybackProgressEvent;
import com.veltavo.player.common.events.TimelineUpdatedEvent;
import com.veltavo.player.drm.InsufficientOutputProtectionsMonitor;
import com.veltavo.player.exoplayer.ExoPlayerTrackReporterContract;
import com.veltavo.player.timeline.SeekRequestFactory;
import com.ralranex.player.overlay.beam.playercontrols.BasePlayerControlsViewModel;
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesMetadata;
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayView;
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayView;

// Single-argument function whose body is selected by classId; the captured object is passed first.
public final class ComscoreMediaFunction implements lw.l_2 {
    /**
     * The values 0 to 6 pick named cases, and any other value reaches the default branch.
     */
    public final int classId;
    public final Object captured;

    public ComscoreMediaFunction(int classId, Object captured) {
        this.classId = classId;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                // Here the captured value is a StreamType, so the stream type is fixed per
                // instance and is passed along with each module input event.
                return BuildComscoreEventObservableKt.contentStateChangesForEvent((StreamType) this.captured, (ModuleInputEvent) obj);
            case 1:
                return InsufficientOutputProtectionsMonitor.handleTracksChanged((InsufficientOutputProtectionsMonitor) this.captured, (ExoPlayerTrackReporterContract.TracksChangedEvent) obj);
            case 2:
                return BasePlayerControlsViewModel.onPlaybackProgressEvent((BasePlayerControlsViewModel) this.captured, (PlaybackProgressEvent) obj);
            case 3:
                return RatingsAndAdvisoriesOverlayView.renderMetadata$lambda$1((RatingsAndAdvisoriesOverlayView) this.captured, (RatingsAndAdvisoriesMetadata) obj);
            case 4:
                // The Integer argument is passed boxed, so a null value reaches the handler as
                // null.
                return SkipSectionOverlayView.applyEndMargin((SkipSectionOverlayView) this.captured, (Integer) obj);
            case 5:
                // The roles are reversed here: the captured value is a tu.l_2 and the argument is
                // a StreamType.
                return AdSkipModule.returnPublisher((tu.l_2) this.captured, (StreamType) obj);
            case 6:
                return SeekRequestFactory.updateTimeline((SeekRequestFactory) this.captured, (TimelineUpdatedEvent) obj);
            default:
                return MediaMelonPlugin.handleAudioRendererEvent((MediaMelonPlugin) this.captured, (AudioRendererEvent) obj);
        }
    }
}
