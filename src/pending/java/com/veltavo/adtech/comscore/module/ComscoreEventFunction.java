/*
 * Routes one incoming value to one of nine static handlers chosen by classId, with the object
 * captured at construction passed first and the value second. The handlers include the module's
 * own exit handling, ad-break progress mapping, ad tracking, player UI reactions in several
 * overlays, caption track changes and HTTP content negotiation setup. The selected handler's
 * result is returned unchanged.
 */
package com.veltavo.adtech.comscore.module;

import com.veltavo.adtech.core.modules.events.PlaybackEvent;
import com.veltavo.adtech.eventstreams.module.helpers.EventStreamMapper;
import com.veltavo.adtech.eventstreams.module.observables.BuildAdBreakEventStreamObservableKt;
import com.veltavo.adtech.sdk.core.plugin.LinearAdTrackingPlugin;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.events.PlayerUIEvent;
import com.veltavo.player.common.events.SelectedTextTrackChangeEvent;
import com.ralranex.player.overlay.beam.playercontrols.BasePlayerControlsViewModel;
import com.ralranex.player.overlay.beam.playercontrols.common.ccbutton.viewmodel.PlayerControlsClosedCaptionViewModel;
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayView;
import com.ralranex.player.overlay.beam.playerdebug.instrumentation.InstrumentationItemAdapter;
import com.ralranex.player.overlay.beam.thumbnail.ThumbnailOverlayContract;
import com.ralranex.player.overlay.beam.thumbnail.ThumbnailOverlayView;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlay;

import tv.milevex.videolib.beam.HttpClientFactory;

import wv.r_2;

// Single-argument function whose body is selected by classId; the captured object is passed first.
public final class ComscoreEventFunction implements lw.l_2 {
    /**
     * The values 0 to 7 select named cases. All other values, negatives included, fall through to
     * the default branch.
     */
    public final int classId;
    public final Object captured;

    public ComscoreEventFunction(int classId, Object captured) {
        this.classId = classId;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                // The argument must be the Exit subtype of PlaybackEvent, and other PlaybackEvent
                // values fail the cast.
                return ComscoreModule.onPlaybackExit((ComscoreModule) this.captured, (PlaybackEvent.Exit) obj);
            case 1:
                return BuildAdBreakEventStreamObservableKt.toProgressEvent((EventStreamMapper) this.captured, (r_2) obj);
            case 2:
                return LinearAdTrackingPlugin.toPlaybackStateOptional((LinearAdTrackingPlugin) this.captured, (PlaybackStateEvent) obj);
            case 3:
                // Cases 3 and 6 both take a PlayerUIEvent but differ in captured type. The id must
                // therefore match the captured object, which is a BasePlayerControlsViewModel
                // here.
                return BasePlayerControlsViewModel.onPlayerUIEvent((BasePlayerControlsViewModel) this.captured, (PlayerUIEvent) obj);
            case 4:
                return PlayerDebugOverlayView.withInstrumentationAdapter$lambda$1((PlayerDebugOverlayView) this.captured, (InstrumentationItemAdapter) obj);
            case 5:
                return ThumbnailOverlayView.applyThumbnailPosition((ThumbnailOverlayView) this.captured, (ThumbnailOverlayContract.ThumbnailPositionData) obj);
            case 6:
                return UpNextOverlay.onPlayerUIEvent((UpNextOverlay) this.captured, (PlayerUIEvent) obj);
            case 7:
                return PlayerControlsClosedCaptionViewModel.onSelectedTextTrackChange((PlayerControlsClosedCaptionViewModel) this.captured, (SelectedTextTrackChangeEvent) obj);
            default:
                // The argument type is nested in ut.b_2, and the captured object must be an
                // HttpClientFactory.
                return HttpClientFactory.configureContentNegotiation((HttpClientFactory) this.captured, (ut.b_2.a_2) obj);
        }
    }
}
