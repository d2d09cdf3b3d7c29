/*
 * Forwards a one-argument invoke to a static handler that also receives a captured target object
 * as its first argument, with the handler chosen by the integer id. The constructor fixes both id
 * and target, so each instance acts as a handler bound to one receiver, such as an overlay view, a
 * player, a view model or an adapter. invoke casts the target and the argument to the types the
 * selected case needs. An instance whose target does not match its id is accepted at construction
 * and fails with ClassCastException only when invoke runs.
 */
package com.veltavo.adtech.core.modules.events;

import android.view.View;

import com.veltavo.adtech.comscore.adapter.ComscoreAdapterImpl;
import com.veltavo.adtech.comscore.module.ComscoreOutputEvent;
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayContract;
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayView;
import com.veltavo.player.DefaultPlayer;
import com.veltavo.player.cast.events.CastEvent;
import com.veltavo.player.common.events.AudioStateChangeEvent;
import com.veltavo.player.common.events.PlayerConfigChangeEvent;
import com.veltavo.player.common.events.PlayerVideoViewSizeChangedEvent;
import com.veltavo.player.events.timeline.PlaybackProgressEventsDispatcher;
import com.veltavo.player.instrumentation.InstrumentationReporterSinkNetwork;
import com.veltavo.player.tracks.TrackManagerBase;
import com.veltavo.player.tracks.text.TextTrackManager;
import com.ralranex.player.overlay.beam.contentdiscovery.ContentDiscoveryOverlayView;
import com.ralranex.player.overlay.beam.playeractivityindicator.PlayerActivityIndicatorOverlayView;
import com.ralranex.player.overlay.beam.playercontrols.common.mutebutton.viewmodel.PlayerControlsMuteUnMuteViewModel;
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayViewModel;
import com.ralranex.player.overlay.beam.watermark.WatermarkOverlayViewModel;

import java.util.List;

import lw.l_2;

public final class BoundEventMapperFunction implements l_2 {
    // Selects which of the shared function bodies this instance runs.
    public final int id;
    /**
     * Receiver passed as the first argument of the selected handler; its required type changes
     * with id, so it is held as Object.
     */
    public final Object target;

    public BoundEventMapperFunction(int i, Object target) {
        this.id = i;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        // Ids 0 through 11 each name one handler; every other id, for instance 12 or -1, runs the
        // text-track handler in the default branch.
        switch (this.id) {
            case 0:
                // In this case the target is cast to the same function interface this class
                // implements, rather than to a view, player or view-model type.
                return ModuleInputEventObservableExtKt.applyToMetadata((l_2) this.target, (LoadedMetadata) obj);
            case 1:
                return ServerSideAdOverlayView.onAdOverlayFrame((ServerSideAdOverlayView) this.target, (ServerSideAdOverlayContract.AdOverlayFrame) obj);
            case 2:
                return DefaultPlayer.onError((DefaultPlayer) this.target, (Throwable) obj);
            case 3:
                return PlaybackProgressEventsDispatcher.onProgress((PlaybackProgressEventsDispatcher) this.target, (Long) obj);
            case 4:
                // This case and the default both cast the argument to a raw List, so element types
                // are not checked here; a list holding the wrong element type fails only where its
                // elements are used.
                return InstrumentationReporterSinkNetwork.onBatch((InstrumentationReporterSinkNetwork) this.target, (List) obj);
            case 5:
                return TrackManagerBase.onCastEvent((TrackManagerBase) this.target, (CastEvent) obj);
            case 6:
                return ContentDiscoveryOverlayView.handleView((ContentDiscoveryOverlayView) this.target, (View) obj);
            case 7:
                return PlayerActivityIndicatorOverlayView.onActivityStateChanged((PlayerActivityIndicatorOverlayView) this.target, (Boolean) obj);
            case 8:
                return RatingsAndAdvisoriesOverlayViewModel.onPlayerConfigChange((RatingsAndAdvisoriesOverlayViewModel) this.target, (PlayerConfigChangeEvent) obj);
            case 9:
                return WatermarkOverlayViewModel.onVideoViewSizeChanged((WatermarkOverlayViewModel) this.target, (PlayerVideoViewSizeChangedEvent) obj);
            case 10:
                return ComscoreAdapterImpl.onComscoreOutputEvent((ComscoreAdapterImpl) this.target, (ComscoreOutputEvent) obj);
            case 11:
                return PlayerControlsMuteUnMuteViewModel.onAudioStateChange((PlayerControlsMuteUnMuteViewModel) this.target, (AudioStateChangeEvent) obj);
            default:
                return TextTrackManager.onTextTracks((TextTrackManager) this.target, (List) obj);
        }
    }
}
