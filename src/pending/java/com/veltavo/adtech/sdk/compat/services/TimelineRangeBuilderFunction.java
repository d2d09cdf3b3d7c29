/*
 * Captures a timeline, a range source and an enabled flag so that buildRanges can later run
 * against whatever RangeBuilder is passed to invoke.
 */
package com.veltavo.adtech.sdk.compat.services;

import com.veltavo.adtech.core.models.timeline.TimelineInfo;
import com.veltavo.player.common.models.timeline.RangeBuilder;

import lw.a_2;
import lw.l_2;

public final class TimelineRangeBuilderFunction implements l_2 {
    public final TimelineInfo $timelineInfo;
    public final a_2 $rangeSource;
    public final boolean $enabled;

    /**
     * The constructor takes enabled before rangeSource, but buildRanges receives rangeSource
     * first; keep both orders in step when changing either signature.
     */
    public TimelineRangeBuilderFunction(TimelineInfo timelineInfo, boolean enabled, a_2 rangeSource) {
        this.$timelineInfo = timelineInfo;
        this.$rangeSource = rangeSource;
        this.$enabled = enabled;
    }

    @Override
    public final Object invoke(Object value) {
        return TimelineInfoToPlayerDomainKt.buildRanges(this.$timelineInfo, this.$rangeSource, this.$enabled, (RangeBuilder) value);
    }
}
