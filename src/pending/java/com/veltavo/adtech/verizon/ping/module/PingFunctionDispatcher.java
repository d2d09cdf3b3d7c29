/*
 * Routes invoke to one of eight static methods chosen by an int fixed at construction. The stored
 * target and the input are each cast to that method's types, and the method's result is returned
 * unchanged.
 */
package com.veltavo.adtech.verizon.ping.module;

import com.veltavo.player.cast.CastAvailableAudioTracksChangeEvent;
import com.veltavo.player.cast.CastErrorHandler;
import com.veltavo.player.cast.events.CastEvent;
import com.veltavo.player.castsender.CastTrackControls;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.models.PlayheadData;
import com.veltavo.player.videoplayer.ExoPlayerCmcdConfigurationFactory;
import com.ralranex.player.overlay.beam.thumbnail.ThumbnailOverlayView;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayViewModel;
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportingPlugin;

import java.util.List;

import lw.l_2;

import tv.milevex.videolib.beam.HttpClientFactory;

import vt.i;

public final class PingFunctionDispatcher implements l_2 {
    public final int kind;
    public final Object target;

    public PingFunctionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // lw.l_2
    public final Object invoke(Object input) {
        // Both casts must fit the chosen case: kind 0 needs a PingModule target and a Long input,
        // kind 4 a ThumbnailOverlayView and a Boolean. A mismatch throws ClassCastException on the
        // call, not at construction, while a null input passes the cast untouched and reaches the
        // target method.
        switch (this.kind) {
            case 0:
                return PingModule.e((PingModule) this.target, (Long) input);
            case 1:
                return CastErrorHandler.b((CastErrorHandler) this.target, (CastEvent) input);
            case 2:
                return CastTrackControls.d((CastTrackControls) this.target, (CastAvailableAudioTracksChangeEvent) input);
            case 3:
                return ExoPlayerCmcdConfigurationFactory.b((ExoPlayerCmcdConfigurationFactory) this.target, (PlaybackStateEvent) input);
            case 4:
                return ThumbnailOverlayView.e((ThumbnailOverlayView) this.target, (Boolean) input);
            case 5:
                return UpNextOverlayViewModel.i((UpNextOverlayViewModel) this.target, (List) input);
            case 6:
                return ProgressReportingPlugin.b((ProgressReportingPlugin) this.target, (PlayheadData) input);
            // Kinds above 6 and all negative kinds take this branch, so the target must be an
            // HttpClientFactory.
            default:
                return HttpClientFactory.e((HttpClientFactory) this.target, (i.b_2) input);
        }
    }
}
