/*
 * Holds two tu.l_2 values, a Playback.Duration, an EventStreamMapper and a SchedulerProvider. On
 * each call it forwards them, with the argument, to createChapterStream in
 * BuildChapterEventStreamObservableKt and returns the result.
 */
package com.veltavo.adtech.eventstreams.module.observables;

import com.veltavo.adtech.common.Playback;
import com.veltavo.adtech.common.SchedulerProvider;
import com.veltavo.adtech.eventstreams.module.helpers.EventStreamMapper;

public final class ChapterEventStreamMapper implements lw.Function1  {
    public final tu.l_2 startMapper;
    public final tu.l_2 endMapper;
    public final Playback.Duration duration;
    public final EventStreamMapper eventStreamMapper;
    public final SchedulerProvider schedulerProvider;
    /**
     * The constructor takes the two tu.l_2 values first, but invoke passes duration and
     * schedulerProvider ahead of them.
     */
    public ChapterEventStreamMapper(tu.l_2 startMapper, tu.l_2 endMapper, Playback.Duration duration, EventStreamMapper eventStreamMapper, SchedulerProvider schedulerProvider) {
        this.duration = duration;
        this.schedulerProvider = schedulerProvider;
        this.startMapper = startMapper;
        this.endMapper = endMapper;
        this.eventStreamMapper = eventStreamMapper;
    }
    @Override
    public final Object invoke(final Object obj) {
        // An argument that is not ChapterMode.Ready throws ClassCastException.
        return BuildChapterEventStreamObservableKt.createChapterStream(duration, schedulerProvider, startMapper, endMapper, eventStreamMapper, (ChapterMode.Ready) obj);
    }
}
