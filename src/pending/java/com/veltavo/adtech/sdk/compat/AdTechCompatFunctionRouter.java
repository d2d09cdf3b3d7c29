/*
 * Maps a single argument to one of ten handlers by route number. These cover range-change and
 * audio-track notifications, new-session handling, image error handling, debug overlay binding,
 * track selection view recreation, timeline updates, player unloading and DRM reporting. Most
 * routes cast, forward to a static helper and return its result. Route 6 instead runs the stored
 * target itself on the request and records the outcome in shared static state before returning it.
 */
package com.veltavo.adtech.sdk.compat;

import android.widget.ImageView;

import com.veltavo.mux.plugin.MuxPlugin;
import com.veltavo.player.cast.CastSelectedAudioTrackChangeEvent;
import com.veltavo.player.common.events.DrmConfigurationChangedEvent;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.events.PlayerUIEvent;
import com.veltavo.player.common.events.TimelineUpdatedEvent;
import com.veltavo.player.events.PlayerEventBus;
import com.veltavo.player.exoplayer.VideoTrackTransitionCoordinator;
import com.veltavo.player.legacy.adtech.AdTechLegacyPluginCallbacks;
import com.veltavo.player.ui.common.util.ImageUtilitiesKt;
import com.veltavo.player.ui.core.overlay.OverlayCoordinator;
import com.ralranex.player.overlay.beam.contentdiscovery.contract.ContentDiscoveryBridge;
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayView;
import com.ralranex.player.overlay.beam.trackselection.TrackSelectionOverlay;

import wv.r_2;

public final class AdTechCompatFunctionRouter implements lw.l_2 {
    public final int routeIndex;
    public final Object target;

    public AdTechCompatFunctionRouter(int routeIndex, Object target) {
        this.routeIndex = routeIndex;
        this.target = target;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        switch (this.routeIndex) {
            case 0:
                // The receiver here is an AdTechLegacyPluginCallbacks, and the argument is an r_2
                // value rather than an event class.
                return AdTechCompatPlugin.notifyActiveRangeChanged((AdTechLegacyPluginCallbacks) this.target, (r_2) obj);
            case 1:
                return PlayerEventBus.publishSelectedAudioTrackChange((PlayerEventBus) this.target, (CastSelectedAudioTrackChangeEvent) obj);
            case 2:
                return VideoTrackTransitionCoordinator.handleNewPlaybackSession((VideoTrackTransitionCoordinator) this.target, (PlaybackStateEvent.PlaybackInfoResolutionStartEvent) obj);
            case 3:
                return ImageUtilitiesKt.hideViewOnError((ImageView) this.target, (Throwable) obj);
            case 4:
                return PlayerDebugOverlayView.bindVideoBitrate((PlayerDebugOverlayView) this.target, (Integer) obj);
            case 5:
                return TrackSelectionOverlay.recreateView((TrackSelectionOverlay) this.target, (PlayerUIEvent) obj);
            case 6:
                // Here the target is itself an l_2, and its invoke result is cast to h0.f_2; a
                // different return type throws ClassCastException before the shared state is
                // touched.
                h0.j_2 request = (h0.j_2) obj;
                lw.l_2 function11 = (lw.l_2) this.target;
                h0.f_2 result = (h0.f_2) function11.invoke(request);
                // Register the result's id in the shared state under its lock
                synchronized (h0.l_2.c) {
                    h0.l_2.d = h0.l_2.d.o(result.g());
                }
                // Returns the same object the target produced, once the shared state has been
                // updated.
                return result;
            case 7:
                return ContentDiscoveryBridge.onTimelineUpdated((ContentDiscoveryBridge) this.target, (TimelineUpdatedEvent) obj);
            case 8:
                return OverlayCoordinator.markPlayerUnloaded((OverlayCoordinator) this.target, (PlaybackStateEvent) obj);
            // Route 9, and every unmatched number, ends here.
            default:
                return MuxPlugin.handleDrmConfigurationChangedEvent((MuxPlugin) this.target, (DrmConfigurationChangedEvent) obj);
        }
    }
}
