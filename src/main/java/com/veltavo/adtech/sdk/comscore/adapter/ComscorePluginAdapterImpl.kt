/*
 * Translates plugin output events into Comscore streaming calls. Events pushed on inputEvents are
 * handled on the emitting thread by onModuleOutputEvent, which handles session lifecycle itself
 * and routes metadata and playback events to onMediaChanged and onStateChange. One
 * StreamingAnalytics is built lazily and kept, along with the current content metadata that ad
 * metadata reuses as related content. Calls made while no StreamingAnalytics exists are silently
 * dropped by the null-safe calls.
 */
package com.veltavo.adtech.sdk.comscore.adapter

import android.content.Context
import com.comscore.streaming.ContentMetadata
import com.comscore.streaming.StreamingAnalytics
import com.veltavo.adtech.common.extensions.compositeWith
import com.veltavo.adtech.sdk.comscore.ComscoreMetadata
import io.reactivex.subjects.PublishSubject
import io.reactivex.disposables.CompositeDisposable

internal class ComscorePluginAdapterImpl internal constructor(
    private val config: ComscoreMetadata,
    private val appContext: Context,
    private val streamingAnalyticsFactory: StreamingAnalyticsFactory,
    override val inputEvents: PublishSubject<ComscorePluginOutputEvent> = PublishSubject.create()
) : ComscorePluginAdapter {

    private var streamingAnalytics: StreamingAnalytics? = null
    private var contentMetadata: ContentMetadata? = null

    private val compositeDisposable = CompositeDisposable()

    init {
        // Subscribing at construction means events emitted before this object exists are never
        // seen; the subscription joins compositeDisposable so release can cancel it.
        inputEvents.subscribe { onModuleOutputEvent(it) }
            .compositeWith(compositeDisposable)
    }

    override fun release() {
        // After this, later emissions on inputEvents are ignored, but the subject itself is not
        // completed.
        compositeDisposable.dispose()
    }

    private fun onModuleOutputEvent(event: ComscorePluginOutputEvent) = when (event) {
        is ComscorePluginOutputEvent.StartAnalyticsIdempotent -> {
            // startedAnalytics lives in the companion object, so this guard applies across every
            // adapter instance in the process, not just this one.
            if (!startedAnalytics) {
                startComscoreAnalytics(config, appContext)
                startedAnalytics = true
            }
            Unit
        }

        is ComscorePluginOutputEvent.CreatePlaybackSession -> {
            // Stored before the session starts so later SetContentMetadata and SetAdMetadata
            // events use this session's content.
            contentMetadata = event.contentMetadata.toVendor()
            // The analytics object is reused across sessions and rebuilt only after
            // ReleaseStreamingAnalytics has cleared it.
            if (streamingAnalytics == null) {
                streamingAnalytics = streamingAnalyticsFactory.build()
            }
            streamingAnalytics?.createPlaybackSession()
        }

        is ComscorePluginOutputEvent.EndPlaybackSession -> {
            // Only the stored metadata is cleared, and the Comscore session is not ended here; ad
            // metadata sent afterwards carries null related content.
            contentMetadata = null
        }

        is ComscorePluginOutputEvent.ReleaseStreamingAnalytics -> {
            // Dropping the reference turns every later state and metadata call into a no-op until
            // the next CreatePlaybackSession builds a new instance.
            streamingAnalytics = null
        }

        is ComscorePluginOutputEvent.NotifyMediaChanged -> onMediaChanged(event)

        is ComscorePluginOutputEvent.NotifyStateChange -> onStateChange(event)
    }

    private fun onMediaChanged(
        changed: ComscorePluginOutputEvent.NotifyMediaChanged
    ) = when (changed) {
        is ComscorePluginOutputEvent.NotifyMediaChanged.SetContentMetadata -> {
            // Sends the content metadata stored by the last CreatePlaybackSession, which is null
            // after EndPlaybackSession.
            streamingAnalytics?.setMetadata(contentMetadata)
        }

        is ComscorePluginOutputEvent.NotifyMediaChanged.SetAdMetadata -> {
            streamingAnalytics?.setMetadata(changed.adMetadata.toVendor(contentMetadata = contentMetadata))
        }
    }

    private fun onStateChange(
        change: ComscorePluginOutputEvent.NotifyStateChange
    ) = when (change) {
        is ComscorePluginOutputEvent.NotifyStateChange.StartFromPosition -> {
            // The position is converted to milliseconds before it is handed to Comscore.
            streamingAnalytics?.startFromPosition(change.position.toMilliseconds())
        }

        is ComscorePluginOutputEvent.NotifyStateChange.Play -> {
            streamingAnalytics?.notifyPlay()
        }

        is ComscorePluginOutputEvent.NotifyStateChange.Pause -> {
            streamingAnalytics?.notifyPause()
        }

        is ComscorePluginOutputEvent.NotifyStateChange.BufferStart -> {
            streamingAnalytics?.notifyBufferStart()
        }

        is ComscorePluginOutputEvent.NotifyStateChange.BufferStop -> {
            streamingAnalytics?.notifyBufferStop()
        }

        is ComscorePluginOutputEvent.NotifyStateChange.SeekStart -> {
            streamingAnalytics?.notifySeekStart()
        }

        is ComscorePluginOutputEvent.NotifyStateChange.End -> {
            streamingAnalytics?.notifyEnd()
        }
    }

    companion object {
        // ComscoreAnalytics has to be started just once.
        private var startedAnalytics = false
    }
}
