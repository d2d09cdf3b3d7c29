/*
 * Sends a single argument to one of eleven static handlers chosen by a fixed selector. The stored
 * receiver goes in as the first argument, and the handler's result is returned unchanged. The
 * handlers cover ad progress, timeline updates, measurement script storage, view init on playback
 * state, cast load interruption, timer ticks, scrubbing, caption button state, ratings views,
 * up-next visibility and next-program metadata. Both receiver and argument are cast per case, so
 * each instance must be built with a receiver of the type its selector expects.
 */
package com.veltavo.adtech.sdk.ad.ui.viewmodel;

import com.veltavo.adtech.sdk.compat.AdTechCompatPlugin;
import com.veltavo.adtech.sdk.openmeasurement.adapter.OpenMeasurementAdapterImpl;
import com.veltavo.player.PlayerViewInitHandler;
import com.veltavo.player.cast.data.CastContentMetadata;
import com.veltavo.player.castsender.CastSenderController;
import com.veltavo.player.common.core.ContentTime;
import com.veltavo.player.common.events.PlaybackProgressEvent;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.events.ScrubActionEvent;
import com.veltavo.player.common.models.ContentMetadata;
import com.veltavo.player.common.models.timeline.Timeline;
import com.veltavo.player.legacy.adtech.AdTechLegacyPluginCallbacks;
import com.veltavo.player.utils.Timer;
import com.ralranex.player.overlay.beam.playercontrols.BasePlayerControlsViewModel;
import com.ralranex.player.overlay.beam.playercontrols.common.ccbutton.view.PlayerControlClosedCaptionButton;
import com.ralranex.player.overlay.beam.playercontrols.metadataupdater.EPGContentMetaDataUpdater;
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesClientProvidedViews;
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayView;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayViewModel;

import lw.l_2;

public final class ViewModelFunctionAdapter implements l_2 {
    /**
     * Values 0 through 9 select their own case; any other value, such as 10 or -1, reaches the
     * metadata publishing branch.
     */
    public final int selector;
    public final Object target;

    public ViewModelFunctionAdapter(int i, Object obj) {
        this.selector = i;
        this.target = obj;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return ServerSideAdOverlayViewModel.handlePlaybackProgress((ServerSideAdOverlayViewModel) this.target, (PlaybackProgressEvent) obj);
            case 1:
                // The receiver is cast to AdTechLegacyPluginCallbacks while the handler is on
                // AdTechCompatPlugin, so the stored object here is the callbacks, not the plugin.
                return AdTechCompatPlugin.notifyTimelineUpdated((AdTechLegacyPluginCallbacks) this.target, (Timeline) obj);
            case 2:
                return OpenMeasurementAdapterImpl.storeScript((OpenMeasurementAdapterImpl) this.target, (String) obj);
            case 3:
                return PlayerViewInitHandler.handlePlaybackStateEvent((PlayerViewInitHandler) this.target, (PlaybackStateEvent) obj);
            case 4:
                // Here the receiver itself is cast to l_2 rather than to a controller, so the
                // stored object must implement that interface.
                return CastSenderController.loadInterruptCallbackResult((l_2) this.target, (CastContentMetadata) obj);
            case 5:
                return Timer.invokeIntervalCallback((Timer) this.target, (Long) obj);
            case 6:
                return BasePlayerControlsViewModel.forwardScrubAction((BasePlayerControlsViewModel) this.target, (ScrubActionEvent) obj);
            case 7:
                return PlayerControlClosedCaptionButton.applyCaptionSelected((PlayerControlClosedCaptionButton) this.target, (Boolean) obj);
            case 8:
                return RatingsAndAdvisoriesOverlayView.applyClientProvidedViews((RatingsAndAdvisoriesOverlayView) this.target, (RatingsAndAdvisoriesClientProvidedViews) obj);
            case 9:
                return UpNextOverlayViewModel.isUpNextNotVisible((UpNextOverlayViewModel) this.target, (ContentTime) obj);
            default:
                return EPGContentMetaDataUpdater.publishNextContentMetadata((EPGContentMetaDataUpdater) this.target, (ContentMetadata) obj);
        }
    }
}
