/*
 * Packs one of seven static handler calls into a single-argument callable. The constructor fixes a
 * selector and a receiver. On each call, invoke casts the receiver and the argument to the types
 * that selector expects, then returns the static method's result unchanged. The handlers cover ad
 * overlay UI events, measurement init failures, playback state, ratings display mode, thumbnails,
 * text track choice and playhead source.
 */
package com.veltavo.adtech.sdk.ad.ui.viewmodel;

import android.graphics.Bitmap;

import com.veltavo.adtech.sdk.openmeasurement.adapter.OpenMeasurementAdapterImpl;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.events.PlayerUIEvent;
import com.ralranex.player.overlay.beam.playercontrols.BasePlayerControlsViewModel;
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayView;
import com.ralranex.player.overlay.beam.ratingsandadvisory.ui.RatingsAndAdvisoriewDisplayMode;
import com.ralranex.player.overlay.beam.thumbnail.ThumbnailOverlayView;
import com.ralranex.player.overlay.beam.trackselection.model.TrackUiModel;
import com.ralranex.player.overlay.beam.trackselection.ui.adapters.TextTrackSelectionAdapter;
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportingPlugin;

import lw.l_2;

public final class OverlayFunctionAdapter implements l_2 {
    /**
     * Chooses the branch in invoke: 0 to 5 pick a named case, and every other value, negative ones
     * included, falls to the progress-reporting branch.
     */
    public final int selector;
    /**
     * Passed as the first argument to the chosen handler; it must match that case's cast, or
     * invoke throws ClassCastException.
     */
    public final Object target;

    public OverlayFunctionAdapter(int i, Object obj) {
        this.selector = i;
        this.target = obj;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return ServerSideAdOverlayViewModel.handlePlayerUIEvent((ServerSideAdOverlayViewModel) this.target, (PlayerUIEvent) obj);
            case 1:
                return OpenMeasurementAdapterImpl.logInitFailure((OpenMeasurementAdapterImpl) this.target, (Throwable) obj);
            case 2:
                return BasePlayerControlsViewModel.forwardPlaybackState((BasePlayerControlsViewModel) this.target, (PlaybackStateEvent) obj);
            case 3:
                return RatingsAndAdvisoriesOverlayView.applyDisplayModeVisibility((RatingsAndAdvisoriesOverlayView) this.target, (RatingsAndAdvisoriewDisplayMode) obj);
            case 4:
                return ThumbnailOverlayView.applyThumbnailBitmap((ThumbnailOverlayView) this.target, (Bitmap) obj);
            case 5:
                return TextTrackSelectionAdapter.selectTrack((TextTrackSelectionAdapter) this.target, (TrackUiModel) obj);
            default:
                return ProgressReportingPlugin.selectPlayheadSource((ProgressReportingPlugin) this.target, (Boolean) obj);
        }
    }
}
