/*
 * Holds the dependencies for publishing lists of tracked events and exposes a subject-backed
 * stream of them. publishEvents runs the event source through EventProcessingTransformer, which
 * gets this publisher, the engine tracker, scheduler and segment provider. Each result is handed
 * to a ViewModelEventConsumer2 bound to this publisher, then discarded through ignoreElements, so
 * the returned value only carries termination.
 */
package app.events2

import ads.bootstrap.ColorModeAdapter
import com.veltavo.adtech.sdk.ad.ui.viewmodel.ViewModelEventConsumer2
import engine.DispatcherProvider
import engine.ListConsumer
import engine.SegmentProvider
import event.TrackedEvent
import logging.Logger2
import metrics.MetricRecorder
import tu.b_2
import tu.l_2

internal class EventPublisher2(
    val sessionIdProvider: SessionIdProvider,
    val metricTracker: MetricRecorder,
    val eventSource: l_2<List<TrackedEvent>>,
    val logger: Logger2
) {
    val eventSubject = ColorModeAdapter.newTypedBuilder<List<TrackedEvent>>("create()")
    /**
     * eventStream refers to the same object as eventSubject, not a separate copy.
     */
    val eventStream = eventSubject

    fun publishEvents(engineEventTracker: ListConsumer, engineScheduler: DispatcherProvider, querySegmentsProvider: SegmentProvider): b_2 {
        return eventSource.compose(EventProcessingTransformer(this, engineEventTracker, engineScheduler, querySegmentsProvider))
            .doOnNext(ViewModelEventConsumer2(8, this))
            .ignoreElements()
    }
}
