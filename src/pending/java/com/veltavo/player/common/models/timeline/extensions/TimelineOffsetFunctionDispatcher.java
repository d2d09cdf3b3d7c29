/*
 * Captures a fixed playback offset and checks it against each value passed to invoke, using one of
 * three static helpers picked by the variant.
 */
package com.veltavo.player.common.models.timeline.extensions;

import com.veltavo.player.common.core.ContentTime;
import com.veltavo.player.common.events.PlaybackProgressEvent;
import com.veltavo.player.common.models.timeline.Range;
import com.ralranex.player.overlay.beam.playercontrols.metadataupdater.EPGContentMetaDataUpdater;
import com.ralranex.player.overlay.beam.skipsection.SkipSectionOverlayViewModel;

import kotlin.jvm.functions.Function1;

public final class TimelineOffsetFunctionDispatcher implements Function1 {
    public final int variant;
    public final long offset;

    /**
     * The offset comes first and the variant second, the reverse of the argument order the other
     * dispatchers use.
     */
    public TimelineOffsetFunctionDispatcher(long j, int i) {
        this.variant = i;
        this.offset = j;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj) {
        int i = this.variant;
        if (i == 0) {
            return RangeExtensionsKt.compareRangeToPosition(this.offset, (Range) obj);
        }
        // Variant 1 reaches the skip-section check below. 2 and any other value, negative
        // included, reach the EPG check.
        if (i != 1) {
            return EPGContentMetaDataUpdater.isPlayheadAtOrAfter(this.offset, (PlaybackProgressEvent) obj);
        }
        return SkipSectionOverlayViewModel.isPlayheadAfter(this.offset, (ContentTime) obj);
    }
}
