/*
 * Adapts a stored function to a void accept callback. The selector picks one of twelve static
 * consumers; each gets the stored function, cast to the type that case needs, plus the incoming
 * value untouched. The consumers cover ad-parameter intake, active-range dispatch, cast up-next
 * data, audio track selection, playback sessions, ad-break results, track selection events,
 * subscriptions, content discovery, content load, DRM changes and stream handling.
 */
package com.veltavo.adtech.sdk.bolt.pir;

import com.veltavo.adtech.eventstreams.module.observables.CapturedDispatchFunction;
import com.veltavo.adtech.kantar.module.KantarModule;
import com.veltavo.adtech.nielsen.dcr.module.LocaleTagMapper;
import com.veltavo.adtech.sdk.compat.AdTechCompatPlugin;
import com.veltavo.mux.plugin.MuxPlugin;
import com.veltavo.player.castsender.RemotePlayerEventBus;
import com.veltavo.player.events.PlayerEventBus;
import com.veltavo.player.exoplayer.VideoTrackTransitionCoordinator;
import com.veltavo.player.ui.core.overlay.OverlayCoordinator;
import com.ralranex.player.overlay.beam.contentdiscovery.contract.ContentDiscoveryBridge;
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayViewModel;
import com.ralranex.player.overlay.beam.trackselection.TrackSelectionOverlay;
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportingPlugin;

import com.veltavo.adtech.core.coordinator.helpers.LambdaDispatcher;
import com.veltavo.adtech.core.modules.events.EventMapperFunction;
import com.veltavo.adtech.sdk.compat.AdTechCompatFunctionRouter;
import kantar.EventBatchMapper;

import lw.l_2;

import xu.g_2;

public final class EventConsumerAdapter implements g_2 {
    /**
     * 0 through 10 map to their own consumers; any other value reaches the stream-handler branch.
     */
    public final int selector;
    /**
     * Declared as l_2, yet every case casts it to a narrower type such as
     * AdTechCompatFunctionRouter or LocaleTagMapper; the object passed in must match its selector,
     * or accept throws ClassCastException.
     */
    public final l_2 target;

    public EventConsumerAdapter(int i, l_2 function) {
        this.selector = i;
        this.target = function;
    }

    @Override // xu.g_2
    public final void accept(Object obj) {
        switch (this.selector) {
            case 0:
                // The value is forwarded uncast, here and in every case below.
                BoltPlaybackRequestAdParametersProviderImpl.acceptAdParameters((LocaleTagMapper) this.target, obj);
                return;
            case 1:
                AdTechCompatPlugin.dispatchActiveRange((AdTechCompatFunctionRouter) this.target, obj);
                return;
            case 2:
                RemotePlayerEventBus.acceptCastUpNextData((LambdaDispatcher) this.target, obj);
                return;
            case 3:
                PlayerEventBus.invokeSelectedAudioTrackSubscriber((AdTechCompatFunctionRouter) this.target, obj);
                return;
            case 4:
                VideoTrackTransitionCoordinator.invokeNewPlaybackSessionConsumer((AdTechCompatFunctionRouter) this.target, obj);
                return;
            case 5:
                RatingsAndAdvisoriesOverlayViewModel.consumeAdBreakResult((EventMapperFunction) this.target, obj);
                return;
            case 6:
                TrackSelectionOverlay.acceptEvent((AdTechCompatFunctionRouter) this.target, obj);
                return;
            case 7:
                ProgressReportingPlugin.acceptSubscription((CapturedDispatchFunction) this.target, obj);
                return;
            case 8:
                ContentDiscoveryBridge.invokeConsumer((AdTechCompatFunctionRouter) this.target, obj);
                return;
            case 9:
                OverlayCoordinator.forwardContentLoad((AdTechCompatFunctionRouter) this.target, obj);
                return;
            case 10:
                MuxPlugin.forwardDrmConfigurationChangedEvent((AdTechCompatFunctionRouter) this.target, obj);
                return;
            default:
                // The default also catches out-of-range selectors, so a wrong selector here ends
                // in a cast to EventBatchMapper rather than doing nothing.
                KantarModule.invokeStreamHandler((EventBatchMapper) this.target, obj);
                return;
        }
    }
}
