/*
 * Adapts one single-argument function interface to twelve handlers. The kind fixed at construction
 * selects the handler, and each call casts the stored target and the argument to that branch's
 * types. Most branches forward to a static helper and return its result. The default branch
 * instead treats the target as a collection and answers a membership test. A kind of this class is
 * also handed to VideoViewModuleConsumer, which calls it through static helpers and discards the
 * value.
 */
package com.veltavo.adtech.freewheel.videoview.module;

import android.widget.ImageView;

import com.veltavo.adtech.core.coordinator.Coordinator;
import com.veltavo.adtech.core.modules.events.LoadedMetadata;
import com.veltavo.adtech.eventstreams.module.EventStreamsModule;
import com.veltavo.adtech.sdk.compat.services.AdTechRange;
import com.veltavo.adtech.sdk.compat.services.TimelineInfoToPlayerDomainKt;
import com.veltavo.adtech.sdk.playerservices.EventConsumerExtKt;
import com.veltavo.adtech.ssaibeaconing.module.SsaiBeaconSent;
import com.veltavo.adtech.ssaibeaconing.module.SsaiClientSideBeaconRepository;
import com.veltavo.adtech.ssaibeaconing.module.observables.DispatchSsaiBeaconsKt;
import com.veltavo.player.common.events.AvailableTextTracksChangeEvent;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.models.timeline.RangeBuilder;
import com.veltavo.player.tracks.TrackControlsHandler;
import com.veltavo.player.ui.common.util.ImageUtilitiesKt;
import com.ralranex.player.overlay.beam.error.elementconfig.ErrorOverlayElementConfig;
import com.ralranex.player.overlay.beam.error.ui.ErrorOverlayViewModel;
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayViewModel;
import com.ralranex.player.overlay.beam.trackselection.TrackSelectionOverlayViewModel;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class VideoViewModuleFunction implements Function1 {
    public final int kind;
    /**
     * Its required runtime type follows kind, for example a VideoViewModule for kind 0, an
     * ImageView for kind 5, or a Collection for the default branch.
     */
    public final Object target;

    public VideoViewModuleFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return VideoViewModule.handleOutputEvent((VideoViewModule) this.target, (VideoViewModuleOutputEvent) obj);
            case 1:
                return TimelineInfoToPlayerDomainKt.addTargetedPromos((AdTechRange.AdBreakRange) this.target,
                        (RangeBuilder.PromoBreakBuilder) obj);
            case 2:
                return EventConsumerExtKt.isStartupContinuation(
                        (PlaybackStateEvent.PlaybackInfoResolutionStartEvent) this.target, (PlaybackStateEvent) obj);
            case 3:
                return DispatchSsaiBeaconsKt.mapBeaconResult((SsaiBeaconSent) this.target,
                        (SsaiClientSideBeaconRepository.BeaconResult) obj);
            case 4:
                // The argument is cast only to the raw List type, so element types are not checked
                // here.
                return TrackControlsHandler.onAudioTracksAvailable((TrackControlsHandler) this.target, (List) obj);
            case 5:
                return ImageUtilitiesKt.logLoadFailureAndHide((ImageView) this.target, (Throwable) obj);
            case 6:
                return ErrorOverlayViewModel.applyElementConfig((ErrorOverlayViewModel) this.target,
                        (ErrorOverlayElementConfig) obj);
            case 7:
                return SkipSectionOverlayViewModel.onPlaybackStateEvent((SkipSectionOverlayViewModel) this.target,
                        (PlaybackStateEvent) obj);
            case 8:
                return TrackSelectionOverlayViewModel.handleAvailableTextTracksChange(
                        (TrackSelectionOverlayViewModel) this.target, (AvailableTextTracksChangeEvent) obj);
            case 9:
                return Coordinator.buildLastContentPositionObservable((Coordinator) this.target, (LoadedMetadata) obj);
            case 10:
                return EventStreamsModule.dispatchOutputEvent((EventStreamsModule) this.target,
                        (EventStreamsModule.EventsModuleOutputEvent) obj);
            // Serves kind 11 and any value outside 0 to 10. Membership uses the collection's own
            // contains, and the result is returned as a boxed Boolean. For example, a target list
            // holding "a" and "b" with an argument "b" gives true.
            default:
                return ((Collection) this.target).contains(obj);
        }
    }
}
