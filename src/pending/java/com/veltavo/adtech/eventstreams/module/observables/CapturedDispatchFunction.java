/*
 * Routes a single call to one of thirteen static callbacks, picked by the index given at
 * construction. Each callback receives the captured target first and the call's argument second.
 * The index and target never change, so an instance acts as one callback bound to one object. Both
 * values are cast only inside invoke, so a target whose type does not fit its index is not caught
 * when the instance is built; it fails with ClassCastException on the first call.
 */
package com.veltavo.adtech.eventstreams.module.observables;

import com.veltavo.adtech.common.Playback;
import com.veltavo.adtech.eventstreams.module.helpers.EventStreamMapper;
import com.veltavo.adtech.freewheel.videoview.module.DispatchVideoViewBeaconsKt;
import com.veltavo.adtech.freewheel.videoview.module.VideoViewModuleOutputEvent;
import com.veltavo.adtech.freewheel.videoview.module.VideoViewRepository;
import com.veltavo.adtech.sdk.compat.services.CreateEmptyTimelineKt;
import com.veltavo.player.cast.events.CastEvent;
import com.veltavo.player.castsender.RemotePlayerEventBus;
import com.veltavo.player.common.core.ContentTime;
import com.veltavo.player.common.events.LifecycleEvent;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.models.timeline.RangeBuilder;
import com.veltavo.player.tracks.DefaultExoPlayerTrackSelectorWrapper;
import com.ralranex.player.overlay.beam.error.ui.ErrorOverlayViewModel;
import com.ralranex.player.overlay.beam.playercontrols.MediaMetadataViewModel;
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsView;
import com.ralranex.player.overlay.beam.playercontrols.elementconfig.PlayerElementConfig;
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayView;
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayViewModel;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayContract;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayView;
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportingPlugin;

import java.util.List;
import java.util.Locale;

import tv.milevex.videolib.PlayerSDKPlayerManager;

// Forwards the captured target and the argument to one of several callbacks, chosen by index.
public final class CapturedDispatchFunction implements lw.Function1  {
    /**
     * Values 0 to 11 select their own cases. Every other value, including 12, negative numbers and
     * anything larger, falls to the default branch.
     */
    public final int index;
    /**
     * Its required type depends on index. For example, index 0 needs an EventStreamMapper, index 2
     * a Playback.Duration, and index 12 or above a PlayerSDKPlayerManager.
     */
    public final Object target;
    public CapturedDispatchFunction(int i, Object obj) {
        index = i;
        target = obj;
    }
    @Override
    public final Object invoke(final Object obj) {
        switch (index) {
            case 0:
                // Each case returns the callee's result untouched, so what invoke returns varies
                // with index.
                return BuildChapterEventStreamObservableKt.mapChapterState((EventStreamMapper) target, (wv.r_2) obj);
            case 1:
                return DispatchVideoViewBeaconsKt.sendBeacon((VideoViewRepository) target, (VideoViewModuleOutputEvent.SendBeacon) obj);
            case 2:
                return CreateEmptyTimelineKt.addEmptyChapter((Playback.Duration) target, (RangeBuilder.ContentBuilder) obj);
            case 3:
                return RemotePlayerEventBus.handleCastEvent((RemotePlayerEventBus) target, (CastEvent) obj);
            case 4:
                return DefaultExoPlayerTrackSelectorWrapper.applyPreferredVideoCodecs((DefaultExoPlayerTrackSelectorWrapper) target, (List) obj);
            case 5:
                return ErrorOverlayViewModel.updateStreamModeOnResolutionStart((ErrorOverlayViewModel) target, (PlaybackStateEvent) obj);
            case 6:
                return MediaMetadataViewModel.onPlayerElementConfig((MediaMetadataViewModel) target, (PlayerElementConfig) obj);
            case 7:
                return PlayerControlsView.updateDurationOnView((PlayerControlsView) target, (ContentTime) obj);
            case 8:
                return PlayerDebugOverlayView.bindVideoFrameRate((PlayerDebugOverlayView) target, (Float) obj);
            case 9:
                // Unlike most cases, this one casts the target to lw.a_2 rather than to the
                // callee's own class.
                return SkipSectionOverlayViewModel.invokeSeekEndAction((lw.a_2) target, (ContentTime) obj);
            case 10:
                return UpNextOverlayView.bindContentMetadata((UpNextOverlayView) target, (UpNextOverlayContract.UpNextContentMetadata) obj);
            case 11:
                return ProgressReportingPlugin.onLifecycleEvent((ProgressReportingPlugin) target, (LifecycleEvent) obj);
            default:
                // Taken for index 12 and for any value outside 0 to 11. For example, index 20 and
                // index -1 both call updateUiLanguage and cast the argument to Locale.
                return PlayerSDKPlayerManager.updateUiLanguage((PlayerSDKPlayerManager) target, (Locale) obj);
        }
    }
}
