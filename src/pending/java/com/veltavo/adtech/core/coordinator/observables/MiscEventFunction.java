/*
 * Maps a single input through one of nine static helpers picked by a fixed integer. The helpers
 * cover play-event filtering, chapter checks, program metadata, legacy compat builders, media
 * start position, ad position, cast playing state, indefinite chapters and positive-position
 * checks. Each branch casts the input and returns the helper's result.
 */
package com.veltavo.adtech.core.coordinator.observables;

import com.veltavo.adtech.core.models.VideoMetadata;
import com.veltavo.adtech.core.modules.events.ModuleInputEvent;
import com.veltavo.adtech.core.modules.events.PlaybackEvent;
import com.veltavo.adtech.freewheel.videoview.module.BuildVideoViewObservableKt;
import com.veltavo.adtech.nielsen.dcr.module.BuildNielsenPayloadObservableKt;
import com.veltavo.adtech.sdk.AdTechSdkBuilder;
import com.veltavo.adtech.sdk.compat.AdTechCompatPluginCreatorBuilder;
import com.veltavo.adtech.sdk.comscore.plugin.BuildComscoreEventObservableKt;
import com.veltavo.adtech.sdk.core.plugin.LinearAdTrackingPlugin;
import com.veltavo.player.cast.CastEventObserverImpl;
import com.veltavo.player.common.models.timeline.RangeBuilder;
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.timelinegenerator.GmssDynamicTimelineGenerator;
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportingPlugin;

import wv.r_2;

/** One-argument function whose body is picked by {@code selector}. */
public final class MiscEventFunction implements lw.l_2 {
    /**
     * Final. Values 0 to 7 select their own branch and every other value reaches
     * isPositivePosition.
     */
    public final int selector;

    public MiscEventFunction(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object item) {
        switch (this.selector) {
            case 0:
                return BuildLastContentPositionWatchedObservableKt.isNotPlay((ModuleInputEvent) item);
            case 1:
                // This PlaybackEvent is the ad-tech modules' type imported above, not the player's
                // common PlaybackEvent used in sibling functions, so a player event fails this
                // cast.
                return BuildVideoViewObservableKt.isInChapter((PlaybackEvent.Progress) item);
            case 2:
                return BuildNielsenPayloadObservableKt.toProgramMetadata((VideoMetadata) item);
            case 3:
                return AdTechSdkBuilder.noOpLegacyCompatibility((AdTechCompatPluginCreatorBuilder) item);
            case 4:
                return BuildComscoreEventObservableKt.toMediaStartPosition((r_2) item);
            case 5:
                // Cases 5, 6 and the default take a boxed Long, Boolean and Integer. These casts
                // let null through to the helper unchanged.
                return LinearAdTrackingPlugin.toPosition((Long) item);
            case 6:
                return CastEventObserverImpl.isPlaying((Boolean) item);
            case 7:
                return GmssDynamicTimelineGenerator.addIndefiniteChapter((RangeBuilder.ContentBuilder) item);
            default:
                return ProgressReportingPlugin.isPositivePosition((Integer) item);
        }
    }
}
