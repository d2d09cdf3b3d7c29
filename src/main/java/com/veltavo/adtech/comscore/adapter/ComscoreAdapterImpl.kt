/*
 * Drives the vendor streaming analytics from a stream of module output events. The constructor
 * subscribes twice to the same observable, one subscription to handle events and one to log them,
 * and release() disposes both through the shared composite. Global analytics are started at most
 * once across all adapter instances. The streaming instance is built lazily on the first playback
 * session. Converted content metadata is cached for later ad and content metadata events. State
 * and media events that arrive while no streaming instance exists are dropped by the safe calls.
 */
package com.veltavo.adtech.comscore.adapter

import android.content.Context
import com.comscore.streaming.ContentMetadata
import com.comscore.streaming.StreamingAnalytics
import com.veltavo.adtech.common.extensions.compositeWith
import com.veltavo.adtech.comscore.ComscoreMetadata
import com.veltavo.adtech.comscore.module.ComscoreAdapter
import com.veltavo.adtech.comscore.module.ComscoreOutputEvent
import timber.log.Timber as Logger
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

internal class ComscoreAdapterImpl(
    private val config: ComscoreMetadata,
    private val appContext: Context,
    private val streamingAnalyticsFactory: StreamingAnalyticsFactory,
    moduleOutputEvents: Observable<ComscoreOutputEvent>,
) : ComscoreAdapter {

    private val compositeDisposable = CompositeDisposable()
    private var streamingAnalytics: StreamingAnalytics? = null
    private var contentMetadata: ContentMetadata? = null

    companion object {
        /**
         * This flag lives in the companion, so every adapter instance shares it. It is never reset
         * in this class, so a second start event from any adapter is ignored.
         */
        private var startedAnalytics = false
    }

    init {
        // Subscribing in the constructor means events are handled as soon as the adapter exists.
        // Each subscription is added to the composite so that release() stops both.
        moduleOutputEvents
            .subscribe {
                onModuleOutputEvent(it)
            }
            .compositeWith(compositeDisposable)

        moduleOutputEvents
            .subscribe {
                logEvent(it)
            }
            .compositeWith(compositeDisposable)
    }

    private fun logEvent(event: ComscoreOutputEvent) {
        Logger.d(event.toString())
    }

    private fun onModuleOutputEvent(event: ComscoreOutputEvent) {
        when (event) {
            is ComscoreOutputEvent.StartAnalyticsIdempotent -> {
                if (!startedAnalytics) {
                    startComscoreAnalytics(config, appContext)
                    startedAnalytics = true
                }
            }
            is ComscoreOutputEvent.CreatePlaybackSession -> {
                // The content metadata is converted again at every session start and replaces any
                // earlier value. It is later attached to ads and sent on SetContentMetadata.
                contentMetadata = event.contentMetadata.toVendor()
                // Build the streaming analytics instance if none exists yet.
                if (streamingAnalytics == null) {
                    streamingAnalytics = streamingAnalyticsFactory.build()
                }
                // An existing instance is reused, so each session event opens a new playback
                // session on that same instance.
                streamingAnalytics?.createPlaybackSession()
            }
            is ComscoreOutputEvent.EndPlaybackSession -> {
                // After this, an ad set gets null related content, and SetContentMetadata passes
                // null.
                contentMetadata = null
            }
            is ComscoreOutputEvent.ReleaseStreamingAnalytics -> {
                // Dropping the reference makes the next CreatePlaybackSession build a fresh
                // instance from the factory.
                streamingAnalytics = null
            }
            is ComscoreOutputEvent.NotifyMediaChanged -> {
                onMediaChanged(event)
            }
            is ComscoreOutputEvent.NotifyStateChange -> {
                onStateChange(event)
            }
        }
    }

    private fun onMediaChanged(event: ComscoreOutputEvent.NotifyMediaChanged) {
        when (event) {
            is ComscoreOutputEvent.NotifyMediaChanged.SetAdMetadata -> {
                // The ad is linked to whatever content metadata is cached at this moment, which
                // may be null.
                streamingAnalytics?.setMetadata(
                    event.adMetadata.toVendor(
                        contentMetadata = contentMetadata
                    )
                )
            }

            is ComscoreOutputEvent.NotifyMediaChanged.SetContentMetadata -> {
                streamingAnalytics?.setMetadata(contentMetadata)
            }
        }
    }

    private fun onStateChange(event: ComscoreOutputEvent.NotifyStateChange) {
        when (event) {
            is ComscoreOutputEvent.NotifyStateChange.StartFromPosition -> {
                // The position is converted to milliseconds before it is passed to the vendor
                // call.
                streamingAnalytics?.startFromPosition(event.position.toMilliseconds())
            }

            is ComscoreOutputEvent.NotifyStateChange.Play -> {
                streamingAnalytics?.notifyPlay()
            }

            is ComscoreOutputEvent.NotifyStateChange.Pause -> {
                streamingAnalytics?.notifyPause()
            }

            is ComscoreOutputEvent.NotifyStateChange.BufferStart -> {
                streamingAnalytics?.notifyBufferStart()
            }

            is ComscoreOutputEvent.NotifyStateChange.BufferStop -> {
                streamingAnalytics?.notifyBufferStop()
            }

            is ComscoreOutputEvent.NotifyStateChange.SeekStart -> {
                streamingAnalytics?.notifySeekStart()
            }

            is ComscoreOutputEvent.NotifyStateChange.End -> {
                streamingAnalytics?.notifyEnd()
            }
        }
    }

    override fun release() {
        // Only the subscriptions are stopped; the streaming instance and cached content metadata
        // are left as they are.
        compositeDisposable.dispose()
    }
}
