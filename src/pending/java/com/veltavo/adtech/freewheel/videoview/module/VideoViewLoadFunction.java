/*
 * Routes a call to one of three handlers chosen by kind. Unlike the two-field dispatchers, it
 * holds an extra captured value besides the receiver, and each helper receives target, extra and
 * the call's argument. Kind 0 handles loaded metadata, kind 1 the up-next timer pause flag, and
 * any other kind the watermark service response.
 */
package com.veltavo.adtech.freewheel.videoview.module;

import com.veltavo.adtech.core.modules.CoordinatorModuleApi;
import com.veltavo.adtech.core.modules.events.LoadedMetadata;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayContract;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayView;
import com.ralranex.player.overlay.beam.watermark.WatermarkOverlayViewModel;
import com.ralranex.player.overlay.beam.watermark.service.WatermarkServiceDecryptedResponse;
import com.ralranex.player.overlay.beam.watermark.service.WatermarkServiceRequestData;

import kotlin.jvm.functions.Function1;

public final class VideoViewLoadFunction implements Function1 {
    /**
     * Only 0 and 1 have their own branches. Any other value goes to the watermark handler.
     */
    public final int kind;
    public final Object target;
    /**
     * Second captured value. Its expected type depends on kind: a coordinator API, an up-next view
     * model, or watermark request data.
     */
    public final Object extra;

    public VideoViewLoadFunction(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return VideoViewModule.handleLoadedMetadata((VideoViewModule) this.target,
                        (CoordinatorModuleApi) this.extra, (LoadedMetadata) obj);
            case 1:
                // Argument order differs from the other branches: extra, the view model, comes
                // before target, the view. The argument must be a boxed Boolean.
                return UpNextOverlayView.onTimerPausedChanged((UpNextOverlayContract.ViewModel) this.extra,
                        (UpNextOverlayView) this.target, (Boolean) obj);
            default:
                return WatermarkOverlayViewModel.onServiceResponse((WatermarkOverlayViewModel) this.target,
                        (WatermarkServiceRequestData) this.extra, (WatermarkServiceDecryptedResponse) obj);
        }
    }
}
