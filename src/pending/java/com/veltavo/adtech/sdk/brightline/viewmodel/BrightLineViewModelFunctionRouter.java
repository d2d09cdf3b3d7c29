/*
 * Routes a single incoming value to one of nine static handlers spread across view models, views
 * and plugins, picked by the route number fixed at construction. Each branch casts the stored
 * target and the argument to that handler's parameter types, then returns the handler's result
 * unchanged. The event consumer in this package expects its target to be an instance of this class
 * in most of its routes.
 */
package com.veltavo.adtech.sdk.brightline.viewmodel;

import android.graphics.Bitmap;

import com.veltavo.adtech.adskip.AdSkipModule;
import com.veltavo.adtech.core.models.timeline.TimelineInfo;
import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter;
import com.veltavo.mediamelon.plugin.MediaMelonPlugin;
import com.veltavo.player.common.events.AvailableTextTracksChangeEvent;
import com.veltavo.player.common.events.CdnChangedEvent;
import com.veltavo.player.common.events.MediaSessionEvent;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.models.ContentMetadata;
import com.ralranex.player.overlay.beam.playercontrols.BasePlayerControlsViewModel;
import com.ralranex.player.overlay.beam.playercontrols.common.ccbutton.viewmodel.PlayerControlsClosedCaptionViewModel;
import com.ralranex.player.overlay.beam.playercontrols.common.mutebutton.view.PlayerControlMuteButton;
import com.ralranex.player.overlay.beam.thumbnail.ThumbnailOverlayView;

import lw.l_2;

import tv.milevex.videolib.psdk.mediasessionevents.MediaSessionEventCallbacks;

public final class BrightLineViewModelFunctionRouter implements l_2 {
    public final int routeIndex;
    /**
     * Typed Object because each route needs a different receiver; route 5 expects a tu.l_2 rather
     * than a concrete view or plugin class.
     */
    public final Object target;

    public BrightLineViewModelFunctionRouter(int routeIndex, Object target) {
        this.routeIndex = routeIndex;
        this.target = target;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        // Both casts are evaluated before the handler is called. A null argument passes the cast
        // and reaches the handler, while a value of the wrong type fails with ClassCastException
        // before any handler code runs.
        switch (this.routeIndex) {
            case 0:
                return BrightLineViewModel.onPlaybackInfoResolutionStart((BrightLineViewModel) this.target, (PlaybackStateEvent.PlaybackInfoResolutionStartEvent) obj);
            case 1:
                return BasePlayerControlsViewModel.forwardProgramBoundaryTransition$lambda$39_0((BasePlayerControlsViewModel) this.target, (ContentMetadata) obj);
            case 2:
                return PlayerControlMuteButton.bindDataCallback$lambda$23$lambda$19$lambda$18_0((PlayerControlMuteButton) this.target, (Boolean) obj);
            case 3:
                return ThumbnailOverlayView.applyOverlayBitmap$lambda$10_0((ThumbnailOverlayView) this.target, (Bitmap) obj);
            case 4:
                return AdSkipModule.onTimelineInfo((AdSkipModule) this.target, (TimelineInfo) obj);
            case 5:
                return PlayerAdapter.emitPlaybackInfoResolutionStart((tu.l_2) this.target, (PlaybackStateEvent.PlaybackInfoResolutionStartEvent) obj);
            case 6:
                return PlayerControlsClosedCaptionViewModel.onAvailableTextTracksChanged((PlayerControlsClosedCaptionViewModel) this.target, (AvailableTextTracksChangeEvent) obj);
            case 7:
                return MediaSessionEventCallbacks.dispatchMediaSessionEvent$lambda$8_0((MediaSessionEventCallbacks) this.target, (MediaSessionEvent) obj);
            // Route 8, and any other number not matched above, ends here.
            default:
                return MediaMelonPlugin.handleCdnChanged((MediaMelonPlugin) this.target, (CdnChangedEvent) obj);
        }
    }
}
