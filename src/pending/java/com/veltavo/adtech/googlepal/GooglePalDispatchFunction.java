/*
 * Adapts one single-argument function interface to seventeen handlers spread across ad, player and
 * overlay code. The kind fixed at construction selects the handler. Each call casts the stored
 * target and the argument to that branch's types, then returns the handler's result. Kinds 0 to 15
 * go to static helpers. Every other kind takes a branch that calls through the target's fields
 * directly.
 */
package com.veltavo.adtech.googlepal;

import android.content.Context;

import com.veltavo.adtech.googlepal.nonce.GooglePalConsentSettings;
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayView;
import com.veltavo.adtech.ssaibeaconing.module.SsaiBeaconSent;
import com.veltavo.adtech.ssaibeaconing.module.SsaiClientSideBeaconTelemetry;
import com.veltavo.adtech.ssaibeaconing.module.observables.SubscribeToBeaconSentEventsKt;
import com.veltavo.player.DefaultPlayer;
import com.veltavo.player.cast.receiver.RemotePlayerStatusHandler;
import com.veltavo.player.common.events.CastPlaybackStateEvent;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.events.RangeChangeEvent;
import com.veltavo.player.events.timeline.PlaybackProgressEventsDispatcher;
import com.veltavo.player.instrumentation.InstrumentationReporterSinkNetwork;
import com.veltavo.player.tracks.text.ForcedTextTrackHolder;
import com.veltavo.player.tracks.text.TextTrackManager;
import com.ralranex.player.overlay.beam.contentdiscovery.ContentDiscoveryOverlayView;
import com.ralranex.player.overlay.beam.error.ui.ErrorOverlayViewModel;
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsOverlay;
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayViewModel;
import com.ralranex.player.overlay.beam.trackselection.TrackSelectionOverlayViewModel;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayView;
import com.ralranex.player.overlay.beam.watermark.WatermarkOverlayViewModel;
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportingPlugin;

import java.util.List;

import kotlin.jvm.functions.Function1;

import compose.g1_2;
import compose.h1_2;

import wv.j0_2;

public final class GooglePalDispatchFunction implements Function1 {
    /**
     * Values 0 to 15 have their own cases. Any other value, including a negative one, reaches the
     * default branch.
     */
    public final int kind;
    /**
     * First argument to the selected handler. Kind 4 expects a boxed Long here, while most other
     * kinds expect the owning component.
     */
    public final Object target;

    public GooglePalDispatchFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return GooglePalBootstrapperKt$bootstrapGooglePal$1$1.nonceLoaderOf$lambda$4((Context) this.target, (GooglePalConsentSettings) obj);
            case 1:
                return ServerSideAdOverlayView.setLatestClickThroughUrl((ServerSideAdOverlayView) this.target, (String) obj);
            case 2:
                return SubscribeToBeaconSentEventsKt.handleBeaconSent((SsaiClientSideBeaconTelemetry) this.target, (SsaiBeaconSent) obj);
            case 3:
                return DefaultPlayer.handleCastPlaybackStateEvent((DefaultPlayer) this.target, (CastPlaybackStateEvent) obj);
            case 4:
                // Both the captured value and the argument must be boxed Longs. An Integer in
                // either place throws ClassCastException.
                return RemotePlayerStatusHandler.addElapsedMillis((Long) this.target, (Long) obj);
            case 5:
                // Receives the argument cast to j0_2 and passes it on unchanged with the
                // dispatcher.
                return PlaybackProgressEventsDispatcher.startProgressInterval((PlaybackProgressEventsDispatcher) this.target, (j0_2) obj);
            case 6:
                return InstrumentationReporterSinkNetwork.toInstrumentationReports((InstrumentationReporterSinkNetwork) this.target, (List) obj);
            case 7:
                return ContentDiscoveryOverlayView.submitTabs((ContentDiscoveryOverlayView) this.target, (List) obj);
            case 8:
                return ErrorOverlayViewModel.hideOverlayOnPlaybackEvent((ErrorOverlayViewModel) this.target, (PlaybackStateEvent) obj);
            case 9:
                // The argument must be a boxed Long, so an Integer poll count would fail the cast.
                return PlayerControlsOverlay.onScreenReaderPoll((PlayerControlsOverlay) this.target, (Long) obj);
            case 10:
                return RatingsAndAdvisoriesOverlayViewModel.onActiveRangeChanged((RatingsAndAdvisoriesOverlayViewModel) this.target, (RangeChangeEvent.ActiveRangeChangeEvent) obj);
            case 11:
                return TrackSelectionOverlayViewModel.closeOnPlaybackInfoResolution((TrackSelectionOverlayViewModel) this.target, (PlaybackStateEvent) obj);
            case 12:
                // The margin arrives as a boxed Integer. A null argument would pass the cast and
                // reach the helper as null.
                return UpNextOverlayView.applyUpNextBottomMargin((UpNextOverlayView) this.target, (Integer) obj);
            case 13:
                return WatermarkOverlayViewModel.onPlaybackStateEvent((WatermarkOverlayViewModel) this.target, (PlaybackStateEvent) obj);
            case 14:
                return ProgressReportingPlugin.onInitializeError((ProgressReportingPlugin) this.target, (Throwable) obj);
            case 15:
                return TextTrackManager.selectForcedTrackEvent((TextTrackManager) this.target, (ForcedTextTrackHolder.ForcedTextTrackChangedEvent) obj);
            // Unlike the other cases, no static helper is used. The argument's field e is passed
            // to method c of the target's field a, and that result is returned.
            default:
                g1_2 source = (g1_2) this.target;
                h1_2 input = (h1_2) obj;
                return source.a.c(input.e);
        }
    }
}
