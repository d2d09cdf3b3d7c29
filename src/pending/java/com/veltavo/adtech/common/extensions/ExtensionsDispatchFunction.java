/*
 * Maps one incoming value through one of nine static single-argument functions chosen by classId.
 * No object is captured, so the same instance can be shared wherever that classId is wanted. The
 * branches range from JSON configuration and event predicates to observable transformations, and
 * the function's result is returned unchanged.
 */
package com.veltavo.adtech.common.extensions;

import com.veltavo.adtech.core.coordinator.observables.BuildBrainStateWithEmptyAdBreaksObservableKt;
import com.veltavo.adtech.core.models.timeline.TimelineInfo;
import com.veltavo.adtech.eventstreams.module.observables.BuildChapterEventStreamObservableKt;
import com.veltavo.adtech.sdk.compat.AdTechCompatPlugin;
import com.veltavo.adtech.sdk.compat.adapter.usecases.ObserveStreamStartupEventsUseCaseImpl;
import com.veltavo.player.cast.interrupt.CastLoadInterruptHandlerImpl;
import com.veltavo.player.common.events.PlaybackEvent;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.events.PlayerUIEvent;
import com.ralranex.player.overlay.beam.contentdiscovery.ContentDiscoveryOverlay;
import com.ralranex.player.overlay.beam.error.ui.ErrorOverlayViewModel;
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayViewModel;

import g00.e_2;

import lw.l_2;

import wv.r_2;

// Stateless single-argument function whose body is selected by classId.
public final class ExtensionsDispatchFunction implements l_2 {
    /**
     * The values 0 to 7 select named cases. Any other value, negatives included, takes the default
     * branch and requires a PlaybackEvent argument.
     */
    public final int classId;

    public ExtensionsDispatchFunction(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            // Cases 0 and 4 both accept e_2 but call different configuration methods, and cases 6
            // and 7 do the same for PlaybackStateEvent. Swapping these ids keeps the types valid
            // but changes the behavior.
            case 0:
                return JsonKt.configureNonstrictJson((e_2) obj);
            case 1:
                return BuildBrainStateWithEmptyAdBreaksObservableKt.extractBrainState((r_2) obj);
            case 2:
                return BuildChapterEventStreamObservableKt.toChapterEventStream((r_2) obj);
            case 3:
                return AdTechCompatPlugin.isEmptyTimelineInfo((TimelineInfo) obj);
            case 4:
                return CastLoadInterruptHandlerImpl.configureJson((e_2) obj);
            case 5:
                return ContentDiscoveryOverlay.isOrientationChangeEvent((PlayerUIEvent) obj);
            case 6:
                return ErrorOverlayViewModel.isFirstFrameRenderEvent((PlaybackStateEvent) obj);
            case 7:
                return SkipSectionOverlayViewModel.isPlaybackInfoResolutionStart((PlaybackStateEvent) obj);
            default:
                return ObserveStreamStartupEventsUseCaseImpl.createExitEvent((PlaybackEvent) obj);
        }
    }
}
