/*
 * Forwards Cast progress callbacks to RxJava: each onProgressUpdated call emits one ProgressUpdate
 * with the same two millisecond values on a PublishSubject exposed by listen(). Subscribers miss
 * any updates sent before they subscribed.
 */
package com.veltavo.player.cast.receiver

import com.google.android.gms.cast.framework.media.RemoteMediaClient as MediaController
import io.reactivex.rxjava3.core.Observable as Observable2
import io.reactivex.rxjava3.subjects.PublishSubject as MetricSubject

internal class RemotePlayerProgressListener : MediaController.ProgressListener {

    private val publisher: MetricSubject<ProgressUpdate> = MetricSubject.create()

    fun listen(): Observable2<ProgressUpdate> = publisher

    override fun onProgressUpdated(progressMs: Long, durationMs: Long) {
        publisher.onNext(ProgressUpdate(progressMs = progressMs, durationMs = durationMs))
    }

    data class ProgressUpdate(val progressMs: Long, val durationMs: Long)
}
