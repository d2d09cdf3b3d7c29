/*
 * Packs several unrelated single-argument callbacks into one class. The constructor stores a route
 * number and a receiver object. invoke casts both the receiver and the incoming argument to the
 * types that route expects, then calls a static helper on that type. Routes 0 to 7 return whatever
 * their helper returns, and every other number goes to the fallback branch.
 */
package com.veltavo.adtech.sdk.brightline.view;

import com.veltavo.adtech.sdk.compat.AdTechCompatPlugin;
import com.veltavo.mediamelon.plugin.MediaMelonPlugin;
import com.veltavo.player.common.events.LifecycleEvent;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.events.TimelineUpdatedEvent;
import com.veltavo.player.common.events.VideoResizeModeChangedEvent;
import com.veltavo.player.tracks.TrackManagerBase;
import com.ralranex.player.overlay.beam.error.ui.ErrorOverlayContract;
import com.ralranex.player.overlay.beam.error.ui.PlayerErrorView;
import com.ralranex.player.overlay.beam.playercontrols.BasePlayerControlsViewModel;
import com.ralranex.player.overlay.beam.playercontrols.TimebarViewModel;
import com.ralranex.player.overlay.beam.playercontrols.elementconfig.PlayerElementConfig;
import com.ralranex.player.overlay.beam.trackselection.ui.TrackSelectionOverlayView;

import lw.l_2;

import compose.g0_2;

import wv.j0_2;
import wv.r_2;

public final class BrightLineViewCallbackRouter implements l_2 {
    /**
     * Selects the branch in invoke and is fixed at construction, so one instance always takes the
     * same path.
     */
    public final int routeIndex;
    /**
     * Receiver for the chosen branch; its runtime type must match the cast in that branch, or
     * invoke throws ClassCastException.
     */
    public final Object target;

    public BrightLineViewCallbackRouter(int routeIndex, Object target) {
        this.routeIndex = routeIndex;
        this.target = target;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        // The casts run on each call, so a wrong argument type shows up only when the callback
        // fires, not when it is built.
        switch (this.routeIndex) {
            case 0:
                return BrightLineView.setAdCounterText$lambda$25_0((BrightLineView) this.target, (r_2) obj);
            case 1:
                return AdTechCompatPlugin.onLifecycleEvent((AdTechCompatPlugin) this.target, (LifecycleEvent) obj);
            case 2:
                return TrackManagerBase.handlePlaybackStateEvent((TrackManagerBase) this.target, (PlaybackStateEvent) obj);
            case 3:
                return PlayerErrorView.applyLayoutType$lambda$11_0((PlayerErrorView) this.target, (ErrorOverlayContract.ErrorViewLayoutType) obj);
            case 4:
                return BasePlayerControlsViewModel.forwardVideoResizeModeChange$lambda$3_0((BasePlayerControlsViewModel) this.target, (VideoResizeModeChangedEvent) obj);
            case 5:
                return TimebarViewModel.handleElementConfigUpdate$lambda$8_0((TimebarViewModel) this.target, (PlayerElementConfig) obj);
            case 6:
                return TrackSelectionOverlayView.onTextTrackSelectionEnabledChanged$lambda$15_0((TrackSelectionOverlayView) this.target, (Boolean) obj);
            case 7:
                return MediaMelonPlugin.handleTimelineUpdatedEvent((MediaMelonPlugin) this.target, (TimelineUpdatedEvent) obj);
            // Reached for any route outside 0 to 7, including negative values; whatever a produces
            // is not returned, and the constant j0_2.a is returned instead.
            default:
                ((g0_2) this.target).a(obj);
                return j0_2.a;
        }
    }
}
