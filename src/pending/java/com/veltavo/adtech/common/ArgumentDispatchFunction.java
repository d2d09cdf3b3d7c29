/*
 * Routes one incoming value to one of thirteen static handlers, chosen by the classId set at
 * construction. The object captured at construction is passed as each handler's first argument and
 * the incoming value as its second. The branches cover ad beacons, casting, error recovery,
 * overlay reactions and HTTP client setup, so one instance per classId and captured pair can serve
 * as a one-argument callback. Whatever the chosen handler returns is returned unchanged.
 */
package com.veltavo.adtech.common;

import com.veltavo.adtech.core.modules.events.BeaconSentOutputEvent;
import com.veltavo.adtech.eventstreams.module.helpers.BeaconEventToSchemaMapper;
import com.veltavo.adtech.eventstreams.module.observables.BuildBeaconEventStreamObservableKt;
import com.veltavo.adtech.sdk.ad.ui.ServerSideAdOverlayView;
import com.veltavo.adtech.sdk.ad.ui.viewmodel.models.SkipAdOverlay;
import com.veltavo.player.cast.CastManagerImpl;
import com.veltavo.player.cast.events.CastEvent;
import com.veltavo.player.common.events.HeadlessModeChangeEvent;
import com.veltavo.player.common.events.ListeningModeStateChangeEvent;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.events.PlayerUIEvent;
import com.veltavo.player.common.events.PresentationTimedMetadataEvent;
import com.veltavo.player.common.models.StreamInfo;
import com.veltavo.player.errors.recovery.BaseErrorRecoveryUseCase;
import com.veltavo.player.ui.core.overlay.OverlayCoordinator;
import com.ralranex.player.overlay.beam.multiview.MultiviewOverlayViewModel;
import com.ralranex.player.overlay.beam.playercontrols.BasePlayerControlsViewModel;
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsView;
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayView;
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayViewModel;
import com.ralranex.player.overlay.beam.thumbnail.ThumbnailOverlayViewModel;

import java.util.List;

import lw.l_2;

import tv.milevex.videolib.beam.BoltErrorHandlerConfiguration;
import tv.milevex.videolib.beam.HttpClientFactory;

// Single-argument function whose body is selected by classId; the captured object is passed first.
public final class ArgumentDispatchFunction implements l_2 {
    /**
     * Selects the switch branch in invoke. The values 0 to 11 pick a named case, and every other
     * value, negatives included, falls to the default branch.
     */
    public final int classId;
    /**
     * Passed to the selected handler as its first argument. Its runtime type must match that
     * branch's cast, for example a CastManagerImpl when classId is 3, or invoke throws
     * ClassCastException.
     */
    public final Object captured;

    /**
     * Nothing is validated here, so a mismatch between classId and captured only surfaces on the
     * first invoke.
     */
    public ArgumentDispatchFunction(int classId, Object captured) {
        this.classId = classId;
        this.captured = captured;
    }

    /**
     * Casts both values to the branch's types and delegates. A null argument passes the cast and
     * reaches the handler as null. Example: classId 7 with a PlayerControlsView calls
     * PlayerControlsView.onListChanged(view, list).
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return RetryPolicyKt.applyRetryPolicy((RetryPolicy) this.captured, (tu.f_2) obj);
            case 1:
                return BuildBeaconEventStreamObservableKt.mapBeaconSentEvent((BeaconEventToSchemaMapper) this.captured, (BeaconSentOutputEvent) obj);
            case 2:
                return ServerSideAdOverlayView.onSkipAdOverlay((ServerSideAdOverlayView) this.captured, (SkipAdOverlay) obj);
            case 3:
                return CastManagerImpl.onCastEvent((CastManagerImpl) this.captured, (CastEvent) obj);
            case 4:
                return BaseErrorRecoveryUseCase.onPlaybackStateEvent((BaseErrorRecoveryUseCase) this.captured, (PlaybackStateEvent) obj);
            case 5:
                return MultiviewOverlayViewModel.onPlayerUIEvent((MultiviewOverlayViewModel) this.captured, (PlayerUIEvent) obj);
            case 6:
                return BasePlayerControlsViewModel.onPresentationTimedMetadataEvent((BasePlayerControlsViewModel) this.captured, (PresentationTimedMetadataEvent) obj);
            case 7:
                return PlayerControlsView.onListChanged((PlayerControlsView) this.captured, (List) obj);
            case 8:
                return PlayerDebugOverlayView.withStreamInfo$lambda$0((PlayerDebugOverlayView) this.captured, (StreamInfo) obj);
            case 9:
                return RatingsAndAdvisoriesOverlayViewModel.onPlaybackStateEvent((RatingsAndAdvisoriesOverlayViewModel) this.captured, (PlaybackStateEvent) obj);
            case 10:
                return ThumbnailOverlayViewModel.onListeningModeStateChange((ThumbnailOverlayViewModel) this.captured, (ListeningModeStateChangeEvent) obj);
            case 11:
                return OverlayCoordinator.onHeadlessModeChange((OverlayCoordinator) this.captured, (HeadlessModeChangeEvent) obj);
            // Reached for 12 and for any other unmatched classId. A wrong id lands here silently
            // and then fails the HttpClientFactory cast unless captured happens to be one.
            default:
                return HttpClientFactory.configureBoltErrorHandler((HttpClientFactory) this.captured, (BoltErrorHandlerConfiguration) obj);
        }
    }
}
