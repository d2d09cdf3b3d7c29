/*
 * Turns a receiver object plus a variant into a one-argument function. invoke casts the receiver
 * and the argument to the types the chosen static handler expects and returns that handler's
 * result unchanged. Five handlers are reachable, from a cast playback-type check to debug-overlay
 * bitrate binding and plugin event handling.
 */
package com.veltavo.player.cast;

import com.veltavo.adtech.permutive.adapter.PermutiveAdapterImpl;
import com.veltavo.adtech.permutive.module.PermutiveModuleOutputEvent;
import com.veltavo.mux.network.MuxNetworkClient;
import com.veltavo.mux.plugin.MuxPlugin;
import com.veltavo.player.common.events.SelectedAudioTrackChangeEvent;
import com.veltavo.player.common.models.MediaItem;
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayView;

import functions.Function1;

public final class CastFunctionDispatcher implements Function1 {
    public final int variant;
    public final java.lang.Object receiver;

    public CastFunctionDispatcher(int i, java.lang.Object obj) {
        this.variant = i;
        this.receiver = obj;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj) {
        // If the receiver or argument has the wrong type for the selected variant, the cast throws
        // ClassCastException before the handler runs. Variants outside 0 to 3 all reach the
        // audio-track handler.
        switch (this.variant) {
            case 0:
                return CastManagerImpl.shouldCastPlaybackType((CastManagerImpl) this.receiver, (MediaItem) obj);
            case 1:
                return PlayerDebugOverlayView.bindAudioBitrate((PlayerDebugOverlayView) this.receiver, (Integer) obj);
            case 2:
                return PermutiveAdapterImpl.handleModuleOutputEvent((PermutiveAdapterImpl) this.receiver, (PermutiveModuleOutputEvent) obj);
            case 3:
                return MuxNetworkClient.handlePostError((com.mux.stats.sdk.muxstats.b_2.b_3) this.receiver, (Throwable) obj);
            default:
                return MuxPlugin.handleSelectedAudioTrackChangeEvent((MuxPlugin) this.receiver, (SelectedAudioTrackChangeEvent) obj);
        }
    }
}
