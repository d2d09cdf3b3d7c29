package com.veltavo.player.cast.receiver

import app.cast.media.MediaController
import observables.Observable2
import subjects.MetricSubject

internal class RemotePlayerProgressListener : MediaController.ProgressListener {

    private val publisher: MetricSubject<ProgressUpdate> = MetricSubject.create()

    fun listen(): Observable2<ProgressUpdate> = publisher

    /**
     * Forwards each tick unchanged in milliseconds; 30000 of 60000 means halfway.
     */
    override fun onProgressUpdated(progressMs: Long, durationMs: Long) {
        publisher.onNext(ProgressUpdate(progressMs = progressMs, durationMs = durationMs))
    }

    data class ProgressUpdate(val progressMs: Long, val durationMs: Long)
}
