/*
 * Consumer that routes each received value, together with the stored target, to one of nine static
 * receivers chosen by kind. Nothing is returned, so the effect lies entirely in those receivers.
 * The target is declared as Function1, and most branches cast it to DispatchingConsumerFunction,
 * q_2 or ReportRequestConsumer, so the kind given at construction must agree with the concrete
 * target type or accept throws ClassCastException.
 */
package com.veltavo.adtech.sdk.sonic;

import b00.q_2;

import com.veltavo.adtech.eventstreams.module.observables.DispatchingConsumerFunction;
import com.veltavo.adtech.ssaibeaconing.module.observables.SubscribeToBeaconResultEventsKt;
import com.veltavo.player.DefaultPlayer;
import com.veltavo.player.tracks.TrackManagerBase;
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayViewModel;
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayViewModel;
import com.ralranex.player.overlay.beam.watermark.WatermarkOverlayViewModel;
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportingPlugin;
import com.ralranex.player.plugins.beam.progressreporter.ReportRequestConsumer;

import lw.Function1;

import tv.milevex.videolib.PlayerSDKPlayerManager;

import xu.Consumer;

// Shared lambda class; kind selects the body.
public final class SonicEventConsumer implements Consumer {
    public final int kind;
    public final Function1 target;

    public SonicEventConsumer(int kind, Function1 target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 8 share the q_2 target type, though they call different receivers;
                // kinds 1 to 5 all expect DispatchingConsumerFunction.
                SonicGpsPlaybackRequestExtraParameterProviderImpl.invokeLambdaConsumer((q_2) this.target, value);
                return;
            case 1:
                SubscribeToBeaconResultEventsKt.forwardResultEvent((DispatchingConsumerFunction) this.target, value);
                return;
            case 2:
                DefaultPlayer.forwardPlaybackStateCallback((DispatchingConsumerFunction) this.target, value);
                return;
            case 3:
                TrackManagerBase.forwardTrackEvent((DispatchingConsumerFunction) this.target, value);
                return;
            case 4:
                PlayerDebugOverlayViewModel.acceptSelectedAudioTrack((DispatchingConsumerFunction) this.target, value);
                return;
            case 5:
                RatingsAndAdvisoriesOverlayViewModel.consumePipStateChange((DispatchingConsumerFunction) this.target, value);
                return;
            case 6:
                // Branch 6 is the only one that passes the target without a cast, so any Function1
                // is accepted here.
                WatermarkOverlayViewModel.acceptFetchBitmapError(this.target, value);
                return;
            case 7:
                ProgressReportingPlugin.acceptReportRequest((ReportRequestConsumer) this.target, value);
                return;
            // Kind 8 and any other unlisted kind end here, casting the target to q_2 like branch
            // 0.
            default:
                PlayerSDKPlayerManager.acceptSetupElementConfig((q_2) this.target, value);
                return;
        }
    }
}
