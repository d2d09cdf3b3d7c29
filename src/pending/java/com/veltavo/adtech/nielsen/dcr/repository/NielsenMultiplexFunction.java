/*
 * Routes a one-argument function call to one of ten static handlers, each taking the stored target
 * and the call's argument, and returns that handler's result unchanged. The selector fixed at
 * construction decides both the handler and the types the target and argument are cast to, so a
 * caller must pair them: selector 4, for example, needs an ExoPlayerWrapper target and must be
 * invoked with PlayerVideoViewSizeChangedEvent values. A wrong pairing surfaces as a
 * ClassCastException only when invoke runs.
 */
package com.veltavo.adtech.nielsen.dcr.repository;

import com.veltavo.adtech.sdk.AdTechSdkBuilder;
import com.veltavo.adtech.sdk.ad.ui.viewmodel.ServerSideAdOverlayViewModel;
import com.veltavo.adtech.sdk.pauseads.AdTechSdkBuilderExtKt;
import com.veltavo.adtech.sdk.pauseads.PauseAdsOverlayConfig;
import com.veltavo.player.cast.CastAvailableTextTracksChangeEvent;
import com.veltavo.player.castsender.CastTrackControls;
import com.veltavo.player.common.events.PlaybackProgressEvent;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.events.PlayerVideoViewSizeChangedEvent;
import com.veltavo.player.common.models.ContentMetadata;
import com.veltavo.player.common.models.PlayheadData;
import com.veltavo.player.exoplayer.ExoPlayerWrapper;
import com.veltavo.player.utils.VideoStartupTimeLogUtil;
import com.ralranex.player.overlay.beam.playercontrols.BasePlayerControlsViewModel;
import com.ralranex.player.overlay.beam.playercontrols.metadataupdater.EPGContentMetaDataUpdater;
import com.ralranex.player.overlay.beam.thumbnail.ThumbnailOverlayView;
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportingPlugin;

import lw.Function1;

import wv.x;

public final class NielsenMultiplexFunction implements Function1 {
    public final int selector;
    /**
     * Typed as Object because its real type varies by selector; in the default case it is a Long
     * rather than a component instance.
     */
    public final Object target;

    public NielsenMultiplexFunction(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return NielsenRepositoryImpl.mapResult((NielsenRepositoryImpl) this.target, (x) obj);
            case 1:
                return ServerSideAdOverlayViewModel.onPlaybackInfoResolutionEnd((ServerSideAdOverlayViewModel) this.target, (PlaybackStateEvent.PlaybackInfoResolutionEndEvent) obj);
            case 2:
                return AdTechSdkBuilderExtKt.configureOverlayBuilder((PauseAdsOverlayConfig) this.target, (AdTechSdkBuilder.AdTechPlayerOverlayBuilder) obj);
            case 3:
                return CastTrackControls.onAvailableTextTracksChanged((CastTrackControls) this.target, (CastAvailableTextTracksChangeEvent) obj);
            case 4:
                return ExoPlayerWrapper.onVideoViewSizeChanged((ExoPlayerWrapper) this.target, (PlayerVideoViewSizeChangedEvent) obj);
            case 5:
                // Takes any PlaybackStateEvent, whereas selector 1 narrows the argument to the
                // PlaybackInfoResolutionEndEvent subtype.
                return VideoStartupTimeLogUtil.onPlaybackStateEvent((VideoStartupTimeLogUtil) this.target, (PlaybackStateEvent) obj);
            case 6:
                return BasePlayerControlsViewModel.onContentMetadata((BasePlayerControlsViewModel) this.target, (ContentMetadata) obj);
            case 7:
                return ThumbnailOverlayView.onFlagChanged((ThumbnailOverlayView) this.target, (Boolean) obj);
            case 8:
                return ProgressReportingPlugin.onPlayheadData((ProgressReportingPlugin) this.target, (PlayheadData) obj);
            // Reached for every selector outside 0 to 8; casting a null target to Long succeeds,
            // so null is handed to the handler as is.
            default:
                return EPGContentMetaDataUpdater.onPlaybackProgress((Long) this.target, (PlaybackProgressEvent) obj);
        }
    }
}
