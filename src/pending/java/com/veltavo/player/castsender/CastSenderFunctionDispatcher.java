/*
 * Binds a receiver to one of nine static event handlers and exposes the pair as a one-argument
 * function. invoke casts the receiver and the incoming event to the types that handler expects,
 * calls it and returns its result. The handlers cover remote-player skip data, text-track
 * publishing, overlay view models, a watermark view and several plugins.
 */
package com.veltavo.player.castsender;

import com.veltavo.adtech.core.modules.events.LoadedInitStreamData;
import com.veltavo.adtech.permutive.module.PermutiveModule;
import com.veltavo.adtech.sdk.viewability.plugin.ViewabilityPlugin;
import com.veltavo.mux.plugin.MuxPlugin;
import com.veltavo.mux.tracker.MuxTrackerContract;
import com.veltavo.player.cast.CastSelectedTextTrackChangeEvent;
import com.veltavo.player.cast.data.CastSkipData;
import com.veltavo.player.common.events.PlaybackEvent;
import com.veltavo.player.common.events.PlaybackProgressEvent;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.events.PlayerVideoViewSizeChangedEvent;
import com.veltavo.player.common.events.SelectedAudioTrackChangeEvent;
import com.veltavo.player.events.PlayerEventBus;
import com.ralranex.player.overlay.beam.error.ui.ErrorOverlayViewModel;
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayViewModel;
import com.ralranex.player.overlay.beam.trackselection.TrackSelectionOverlayViewModel;
import com.ralranex.player.overlay.beam.watermark.WatermarkOverlayView;
import com.ralranex.player.overlay.beam.watermark.model.WatermarkImageState;

import functions.Function1;

public final class CastSenderFunctionDispatcher implements Function1 {
    public final int variant;
    public final java.lang.Object receiver;

    public CastSenderFunctionDispatcher(int i, java.lang.Object obj) {
        this.variant = i;
        this.receiver = obj;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj) {
        // Variants 0 to 7 map one-to-one to handlers. 8 and any other int, negative included,
        // reach the player-size handler.
        switch (this.variant) {
            case 0:
                // Each arm passes the receiver first. The held receiver must be an instance of the
                // class whose handler the variant selects, or the cast fails before any handler
                // code runs.
                return RemotePlayerEventBus.onCastSkipData((RemotePlayerEventBus) this.receiver, (CastSkipData) obj);
            case 1:
                return PlayerEventBus.publishSelectedTextTrackChange((PlayerEventBus) this.receiver, (CastSelectedTextTrackChangeEvent) obj);
            case 2:
                return ErrorOverlayViewModel.updateStreamModeOnResolutionEnd((ErrorOverlayViewModel) this.receiver, (PlaybackStateEvent) obj);
            case 3:
                return PlayerDebugOverlayViewModel.onPlaybackProgressEvent((PlayerDebugOverlayViewModel) this.receiver, (PlaybackProgressEvent) obj);
            case 4:
                return TrackSelectionOverlayViewModel.handleSelectedAudioTrackChange((TrackSelectionOverlayViewModel) this.receiver, (SelectedAudioTrackChangeEvent) obj);
            case 5:
                return WatermarkOverlayView.onWatermarkImageState((WatermarkOverlayView) this.receiver, (WatermarkImageState) obj);
            case 6:
                return PermutiveModule.handleInitStream((PermutiveModule) this.receiver, (LoadedInitStreamData) obj);
            case 7:
                return ViewabilityPlugin.onPlayerExiting((ViewabilityPlugin) this.receiver, (PlaybackEvent) obj);
            default:
                // Here the receiver is cast to the tracker contract type rather than to the
                // handler's own class.
                return MuxPlugin.handlePlayerSizeChangedEvent((MuxTrackerContract) this.receiver, (PlayerVideoViewSizeChangedEvent) obj);
        }
    }
}
