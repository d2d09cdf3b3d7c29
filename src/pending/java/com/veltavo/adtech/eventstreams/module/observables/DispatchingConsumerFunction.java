/*
 * Sends a one-argument call to one of ten static callbacks, chosen by the index fixed at
 * construction. Each callback gets the captured target first and the argument second, and its
 * result is returned unchanged. The target and the argument are cast only when invoke runs, so a
 * target that does not match its index fails with ClassCastException on the first call, not at
 * construction.
 */
package com.veltavo.adtech.eventstreams.module.observables;

import com.veltavo.adtech.eventstreams.module.helpers.ErrorEventToSchemaMapper;
import com.veltavo.adtech.ssaibeaconing.module.SsaiBeaconResult;
import com.veltavo.adtech.ssaibeaconing.module.SsaiClientSideBeaconTelemetry;
import com.veltavo.adtech.ssaibeaconing.module.observables.SubscribeToBeaconResultEventsKt;
import com.veltavo.adtech.verizon.ping.module.PingModule;
import com.veltavo.player.DefaultPlayer;
import com.veltavo.player.cast.events.CastEvent;
import com.veltavo.player.common.events.PIPStateChangedEvent;
import com.veltavo.player.common.events.PlaybackProgressEvent;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.events.SelectedAudioTrackChangeEvent;
import com.veltavo.player.events.timeline.PlaybackProgressEventsDispatcher;
import com.veltavo.player.tracks.TrackManagerBase;
import com.veltavo.player.tracks.text.ForcedTextTrackHolder;
import com.veltavo.player.tracks.text.TextTrackManager;
import com.ralranex.player.overlay.beam.contentdiscovery.ContentDiscoveryOverlayView;
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayViewModel;
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayViewModel;
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayViewModel;

// Forwards the captured target and the argument to one of several callbacks, chosen by index.
public final class DispatchingConsumerFunction implements lw.Function1  {
    /**
     * Values 0 to 8 pick their cases. Any other value, such as 9, 15 or -1, goes to the default
     * branch.
     */
    public final int index;
    /**
     * The type it must have depends on index. For example, index 0 needs an
     * ErrorEventToSchemaMapper, index 2 a DefaultPlayer, and index 9 or above a TextTrackManager.
     */
    public final Object target;
    public DispatchingConsumerFunction(int i, Object obj) {
        index = i;
        target = obj;
    }
    @Override
    public final Object invoke(final Object obj) {
        // Cases 2 and 3 both take a PlaybackStateEvent but call different receivers, so the index
        // alone decides which one handles it.
        switch (index) {
            case 0:
                return BuildErrorSchemaObservableKt.mapPingErrorResponse((ErrorEventToSchemaMapper) target, (PingModule.PingModuleOutputEvent.PingErrorResponse) obj);
            case 1:
                return SubscribeToBeaconResultEventsKt.handleBeaconResult((SsaiClientSideBeaconTelemetry) target, (SsaiBeaconResult) obj);
            case 2:
                return DefaultPlayer.onInitPlaybackStateEvent((DefaultPlayer) target, (PlaybackStateEvent) obj);
            case 3:
                return PlaybackProgressEventsDispatcher.updatePlaybackFlags((PlaybackProgressEventsDispatcher) target, (PlaybackStateEvent) obj);
            case 4:
                return TrackManagerBase.onCastEvent((TrackManagerBase) target, (CastEvent) obj);
            case 5:
                // The argument must be a String.
                return ContentDiscoveryOverlayView.selectTab((ContentDiscoveryOverlayView) target, (String) obj);
            case 6:
                return PlayerDebugOverlayViewModel.onSelectedAudioTrackChange((PlayerDebugOverlayViewModel) target, (SelectedAudioTrackChangeEvent) obj);
            case 7:
                return RatingsAndAdvisoriesOverlayViewModel.onPipStateChanged((RatingsAndAdvisoriesOverlayViewModel) target, (PIPStateChangedEvent) obj);
            case 8:
                return SkipSectionOverlayViewModel.mapPlayheadToTime((SkipSectionOverlayViewModel) target, (PlaybackProgressEvent) obj);
            default:
                // Taken for index 9 and for every value outside 0 to 8. The argument must be a
                // ForcedTextTrackChangedEvent.
                return TextTrackManager.shouldSelectForcedEvent((TextTrackManager) target, (ForcedTextTrackHolder.ForcedTextTrackChangedEvent) obj);
        }
    }
}
