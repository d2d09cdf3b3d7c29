/*
 * Turns the Cast RemoteMediaClient callbacks into an RxJava stream. Each overridden callback logs
 * its own name, then emits the matching RemotePlayerStatus on one shared PublishSubject, which
 * listen() exposes. A PublishSubject keeps no history, so subscribers only see statuses emitted
 * after they subscribe.
 */
package com.veltavo.player.cast.receiver

import com.google.android.gms.cast.framework.media.RemoteMediaClient as MediaController
import com.veltavo.player.cast.utils.log.CLogger
import io.reactivex.rxjava3.core.Observable as Observable2
import io.reactivex.rxjava3.subjects.PublishSubject as MetricSubject

internal class RemoteMediaClientListener : MediaController.Callback() {

    /**
     * Shared by every callback below, and never completed or errored here, so the stream stays
     * open for the listener's lifetime.
     */
    private val publisher: MetricSubject<RemotePlayerStatus> = MetricSubject.create()

    /**
     * Returns the subject typed as Observable, so callers can subscribe but cannot push statuses
     * themselves.
     */
    fun listen(): Observable2<RemotePlayerStatus> = publisher

    override fun onAdBreakStatusUpdated() {
        CLogger.d("onAdBreakStatusUpdated")
        publisher.onNext(RemotePlayerStatus.AdBreakStatusUpdated)
    }

    override fun onMetadataUpdated() {
        CLogger.d("onMetadataUpdated")
        publisher.onNext(RemotePlayerStatus.MetadataUpdated)
    }

    override fun onPreloadStatusUpdated() {
        CLogger.d("onPreloadStatusUpdated")
        publisher.onNext(RemotePlayerStatus.PreloadStatusUpdated)
    }

    override fun onQueueStatusUpdated() {
        CLogger.d("OnQueueStatusUpdated")
        publisher.onNext(RemotePlayerStatus.QueueStatusUpdated)
    }

    override fun onSendingRemoteMediaRequest() {
        CLogger.d("onSendingRemoteMediaRequest")
        publisher.onNext(RemotePlayerStatus.SendingRemoteMediaRequest)
    }

    override fun onStatusUpdated() {
        CLogger.d("onStatusUpdated")
        publisher.onNext(RemotePlayerStatus.StatusUpdated)
    }
}
