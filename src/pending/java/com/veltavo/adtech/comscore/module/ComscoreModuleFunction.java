/*
 * Routes one incoming value to one of eight static handlers chosen by classId, passing the object
 * captured at construction first and the value second. The branches cover publishing the module's
 * output events, ad adapter events, overlay creation for the SDK builder, image load errors, cast
 * playback state, debug session ids, HTTP authorization setup and active range changes. Each
 * handler's result is returned unchanged.
 */
package com.veltavo.adtech.comscore.module;

import com.veltavo.adtech.sdk.AdTechSdkBuilder;
import com.veltavo.adtech.sdk.brightline.adapter.events.BrightLineAdapterEvent;
import com.veltavo.adtech.sdk.brightline.viewmodel.BrightLineViewModel;
import com.veltavo.adtech.sdk.ticketstub.AdTechSdkBuilderExtKt;
import com.veltavo.adtech.sdk.ticketstub.TicketStubOverlayConfig;
import com.veltavo.mux.plugin.MuxPlugin;
import com.veltavo.player.common.events.CastPlaybackStateEvent;
import com.veltavo.player.common.events.RangeChangeEvent;
import com.veltavo.player.ui.common.util.ImageUtilitiesKt;
import com.ralranex.player.overlay.beam.playercontrols.BasePlayerControlsViewModel;
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayView;

import tu.u;

import tv.milevex.videolib.beam.BoltAuthorizationPluginConfig;
import tv.milevex.videolib.beam.HttpClientFactory;

// Single-argument function whose body is selected by classId; the captured object is passed first.
public final class ComscoreModuleFunction implements lw.l_2 {
    /**
     * The values 0 to 6 select named cases. Every other value, negatives included, takes the
     * default branch.
     */
    public final int classId;
    public final Object captured;

    public ComscoreModuleFunction(int classId, Object captured) {
        this.classId = classId;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                // The argument must be a ComscoreOutputEvent. This branch is the path by which
                // output events reach publishOutputEvent on the captured module.
                return ComscoreModule.publishOutputEvent((ComscoreModule) this.captured, (ComscoreOutputEvent) obj);
            case 1:
                return BrightLineViewModel.onBrightLineAdapterEvent((BrightLineViewModel) this.captured, (BrightLineAdapterEvent) obj);
            case 2:
                return AdTechSdkBuilderExtKt.createOverlayCreator((TicketStubOverlayConfig) this.captured, (AdTechSdkBuilder.AdTechPlayerOverlayBuilder) obj);
            case 3:
                // The captured value is a u and the argument a Throwable, unlike the
                // component-first pattern of most branches.
                return ImageUtilitiesKt.onLoadErrorOnMainThread((u) this.captured, (Throwable) obj);
            case 4:
                return BasePlayerControlsViewModel.onCastPlaybackStateEvent((BasePlayerControlsViewModel) this.captured, (CastPlaybackStateEvent) obj);
            case 5:
                return PlayerDebugOverlayView.withSessionId$lambda$2((PlayerDebugOverlayView) this.captured, (String) obj);
            case 6:
                return HttpClientFactory.configureBoltAuthorization((HttpClientFactory) this.captured, (BoltAuthorizationPluginConfig) obj);
            default:
                return MuxPlugin.handleActiveRangeChangeEvent((MuxPlugin) this.captured, (RangeChangeEvent.ActiveRangeChangeEvent) obj);
        }
    }
}
