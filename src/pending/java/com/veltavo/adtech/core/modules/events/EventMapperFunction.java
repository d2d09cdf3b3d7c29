/*
 * Maps a single argument through one of twelve static functions chosen by the integer id. It holds
 * no state besides the id, so one instance per id can be reused across calls. The cases cover
 * input-event observation, string mapping, SSAI beacons, cast timelines and session state, error
 * handling for several components, UI events, Kantar output and screen orientation. The argument
 * is cast to the type each case expects, so a value of the wrong type fails with
 * ClassCastException at invoke time.
 */
package com.veltavo.adtech.core.modules.events;

import com.veltavo.adtech.core.coordinator.Coordinator;
import com.veltavo.adtech.kantar.adapter.KantarAdapterImpl;
import com.veltavo.adtech.kantar.module.KantarModuleOutputEvent;
import com.veltavo.adtech.sdk.openmeasurement.observables.BuildOpenMeasurementEventObservableKt;
import com.veltavo.adtech.sdk.phoenix.BuildAdTechSdkForPhoenixKt;
import com.veltavo.adtech.sdk.viewability.plugin.ViewabilityInteractor;
import com.veltavo.adtech.ssaibeaconing.module.SsaiBeaconSent;
import com.veltavo.adtech.ssaibeaconing.module.observables.DispatchSsaiBeaconsKt;
import com.veltavo.mux.network.MuxNetworkClient;
import com.veltavo.player.cast.CastRemotePlayerEventMapperKt;
import com.veltavo.player.cast.SessionStateEvent;
import com.veltavo.player.common.events.PlayerUIEvent;
import com.veltavo.player.common.models.timeline.RangeBuilder;
import com.veltavo.player.events.PlayerEventBus;
import com.veltavo.player.ui.common.events.ScreenOrientationChangeEvent;
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayViewModel;
import com.ralranex.player.overlay.beam.watermark.WatermarkOverlay;

import lw.l_2;

public final class EventMapperFunction implements l_2 {
    // Selects which of the shared function bodies this instance runs.
    public final int id;

    public EventMapperFunction(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Ids 5, 7, 8 and 9 all take a Throwable, but each sends it to a different component's
        // error handler, so the id alone decides which component sees the error. Any id above 10
        // or below 0 takes the default screen-orientation branch.
        switch (this.id) {
            case 0:
                return ModuleInputEventObservableExtKt.observeInputEvents((reactive.Observable2) obj);
            case 1:
                return BuildAdTechSdkForPhoenixKt.mapString((String) obj);
            case 2:
                return DispatchSsaiBeaconsKt.onSsaiBeaconSent((SsaiBeaconSent) obj);
            case 3:
                return CastRemotePlayerEventMapperKt.buildTimeline((RangeBuilder.TimelineBuilder) obj);
            case 4:
                return PlayerEventBus.onSessionStateEvent((SessionStateEvent) obj);
            case 5:
                return RatingsAndAdvisoriesOverlayViewModel.onError((Throwable) obj);
            case 6:
                return WatermarkOverlay.onPlayerUIEvent((PlayerUIEvent) obj);
            case 7:
                return ViewabilityInteractor.onError((Throwable) obj);
            case 8:
                return Coordinator.onError((Throwable) obj);
            case 9:
                return MuxNetworkClient.onError((Throwable) obj);
            case 10:
                return KantarAdapterImpl.onKantarOutputEvent((KantarModuleOutputEvent) obj);
            default:
                return BuildOpenMeasurementEventObservableKt.onScreenOrientationChange((ScreenOrientationChangeEvent) obj);
        }
    }
}
