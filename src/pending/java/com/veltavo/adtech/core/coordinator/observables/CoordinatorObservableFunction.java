/*
 * Maps a single input through one of twelve static helpers chosen by an integer fixed when the
 * instance is built. The helpers come from coordinator, ad-break, consent, cast,
 * timeline-building, timebar, thumbnail, up-next, resolver and range-signaling code. invoke casts
 * the input to the chosen helper's parameter type and returns the helper's result untouched.
 */
package com.veltavo.adtech.core.coordinator.observables;

import com.veltavo.adtech.core.models.ConsentManagementMetadata;
import com.veltavo.adtech.eventstreams.module.observables.BuildAdBreakEventStreamObservableKt;
import com.veltavo.adtech.nielsen.dcr.module.NielsenDcrShouldTrackStream;
import com.veltavo.adtech.sdk.compat.rangesignaling.ActiveRangeSignalingModule;
import com.veltavo.adtech.sdk.compat.rangesignaling.CompatRangeChanged;
import com.veltavo.adtech.sdk.comscore.plugin.ComscorePlugin;
import com.veltavo.player.cast.events.CastEvent;
import com.veltavo.player.cast.upNext.CastUpNextHandlerImpl;
import com.veltavo.player.common.events.PlaybackProgressEvent;
import com.veltavo.player.common.events.PlayerUIEvent;
import com.veltavo.player.common.events.PlayerVideoViewSizeChangedEvent;
import com.veltavo.player.tracks.TrackManagerBase;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxNonLinearAd;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.timelinebuilder.SsaiInfoTimelineBuilder;
import com.ralranex.player.bolt.pir.di.PlaybackInfoResolverModuleKt;
import com.ralranex.player.overlay.beam.playercontrols.TimebarViewModel;
import com.ralranex.player.overlay.beam.thumbnail.ThumbnailOverlay;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayViewModel;

import wv.r_2;

/** One-argument function whose body is picked by {@code selector}. */
public final class CoordinatorObservableFunction implements lw.l_2 {
    /**
     * Fixed at construction. Values 0 to 10 each name one branch, and any other value, negative
     * included, falls to logRangeChange in the default.
     */
    public final int selector;

    public CoordinatorObservableFunction(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object item) {
        // Each branch performs exactly one cast of item, so an input of the wrong type for the
        // selector fails with ClassCastException before any helper runs.
        switch (this.selector) {
            case 0:
                return BuildCoordinatorBrainKt.identityObservable((tu.l_2) item);
            case 1:
                return BuildAdBreakEventStreamObservableKt.selectOutputStream((r_2) item);
            case 2:
                return NielsenDcrShouldTrackStream.hasPerformanceConsent((ConsentManagementMetadata) item);
            case 3:
                return ComscorePlugin.toPlayerDims((PlayerVideoViewSizeChangedEvent) item);
            case 4:
                return CastUpNextHandlerImpl.CastUpNextMessageListenerImpl.configureJson((g00.e_2) item);
            case 5:
                return TrackManagerBase.isTrackedCastEvent((CastEvent) item);
            case 6:
                return SsaiInfoTimelineBuilder.isBlankType((AdSparxNonLinearAd) item);
            case 7:
                // Case 7 alone takes a Throwable rather than an event or model, so any
                // non-Throwable item fails the cast here.
                return TimebarViewModel.handleEmptyAdBreaksFailure((Throwable) item);
            case 8:
                return ThumbnailOverlay.isOrientationChangeEvent((PlayerUIEvent) item);
            case 9:
                return UpNextOverlayViewModel.toContentTime((PlaybackProgressEvent) item);
            case 10:
                return PlaybackInfoResolverModuleKt.createResolverModule((dt.a_2) item);
            default:
                return ActiveRangeSignalingModule.logRangeChange((CompatRangeChanged) item);
        }
    }
}
