/*
 * Maps one incoming value through one of eight static single-argument functions chosen by classId.
 * Nothing is captured, so one instance per classId can be reused. The branches cover playback-exit
 * and cast-error checks, JSON setup, HTTP request defaults and response handling. The chosen
 * function's result is returned as is.
 */
package com.veltavo.adtech.comscore.module;

import com.veltavo.adtech.core.coordinator.observables.BuildCoordinatorBrainKt;
import com.veltavo.adtech.core.modules.events.ModuleInputEvent;
import com.veltavo.adtech.freewheel.videoview.repository.VideoViewRepositoryImpl;
import com.veltavo.adtech.sdk.compat.AdTechCompatPlugin;
import com.veltavo.adtech.sdk.telemetry.TelemetryImpl;
import com.veltavo.player.cast.CastErrorHandler;
import com.veltavo.player.cast.events.CastEvent;
import com.veltavo.player.common.utils.TimedMetadataHelperKt;
import com.veltavo.player.ui.common.events.ContentMetadataUpdateOverlayEvent;

import retrofit2.Response;

import tv.milevex.videolib.beam.HttpClientFactory;

// Stateless single-argument function whose body is selected by classId.
public final class ComscoreDispatchFunction implements lw.l_2 {
    /**
     * The values 0 to 6 select named cases. Any other value takes the default branch, which
     * expects a retrofit Response.
     */
    public final int classId;

    public ComscoreDispatchFunction(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return BuildComscoreEventObservableKt.isPlaybackExit((ModuleInputEvent) obj);
            case 1:
                return BuildCoordinatorBrainKt.identityObservableSelector((tu.l_2) obj);
            case 2:
                return AdTechCompatPlugin.createVideoMetadataFromEvent((ContentMetadataUpdateOverlayEvent) obj);
            case 3:
                // Cases 3 and 5 both take g00.e_2 yet run different configuration methods, so the
                // id alone decides which setup is applied.
                return TelemetryImpl.configureJson((g00.e_2) obj);
            case 4:
                return CastErrorHandler.isCastReceiverError((CastEvent) obj);
            case 5:
                return TimedMetadataHelperKt.configureTimedMetadataJson((g00.e_2) obj);
            case 6:
                return HttpClientFactory.configureDefaultRequest((st.f_2.a_2) obj);
            default:
                return VideoViewRepositoryImpl.handleResponse((Response) obj);
        }
    }
}
