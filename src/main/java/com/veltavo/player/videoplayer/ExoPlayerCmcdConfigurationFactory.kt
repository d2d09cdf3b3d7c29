/*
 * Supplies Media3 CMCD settings built from the session and content identifiers of the most recent
 * playback-info resolution event. The init block subscribes to the event consumer's stream and
 * overwrites both fields on each PlaybackInfoResolutionEndEvent, and createCmcdConfiguration reads
 * them whenever a media item is prepared. A configuration created before any such event falls back
 * to generated or default identifiers. The subscription is kept in a CompositeDisposable exposed
 * through the lifecycle observer property.
 */
package com.veltavo.player.videoplayer

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PLogger
import com.google.common.collect.ImmutableListMultimap
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import java.util.UUID

internal class ExoPlayerCmcdConfigurationFactory(eventConsumer: EventConsumer) :
    CmcdConfiguration.Factory, PlayerLifecycleObserver {
    private val disposables = CompositeDisposable()
    private var contentId: String? = null
    private var sessionId: String? = null

    init {
        eventConsumer.playbackStateEventsObservable
            .subscribe { event ->
                if (event is PlaybackStateEvent.PlaybackInfoResolutionEndEvent) {
                    sessionId = event.sessionId
                    // A null playable sets contentId to null, so the next configuration uses the
                    // default content ID.
                    contentId = event.playable?.contentId
                }
            }
            .addTo(disposables)
    }

    override fun createCmcdConfiguration(mediaItem: MediaItem): CmcdConfiguration {
        return CmcdConfiguration(
            getSessionId(),
            getContentId(),
            DEFAULT_REQUEST_CONFIG
        )
    }

    override val compositeDisposable get() = disposables

    private fun getContentId(): String {
        // A content ID longer than the limit is cut, not rejected: a 100-character ID becomes its
        // first 64 characters.
        return contentId?.take(MAX_CMCD_ID_LENGTH)
            ?: DEFAULT_CONTENT_ID.also {
                PLogger.w(
                    LOG_TAG,
                    "Content ID is null. Falling back to default content ID."
                )
            }
    }

    private fun getSessionId(): String {
        return sessionId?.also {
            // A session ID longer than 64 characters makes require throw IllegalArgumentException
            // instead of being truncated.
            require(it.length <= MAX_CMCD_ID_LENGTH) {
                "Session ID is longer than $MAX_CMCD_ID_LENGTH characters. " +
                        "This shouldn't happen."
            }
        } ?: UUID.randomUUID().toString().also {
            PLogger.w(
                LOG_TAG,
                "Session ID is null. Falling back to internally generated Session ID."
            )
        }
    }

    companion object {
        const val LOG_TAG = "ExoPlayerCmcdConfigurationFactory"
        const val DEFAULT_CONTENT_ID = ""
        const val MAX_CMCD_ID_LENGTH = 64

        /**
         * Requests no maximum throughput, adds no custom data and allows every CMCD key.
         */
        val DEFAULT_REQUEST_CONFIG: CmcdConfiguration.RequestConfig = object : CmcdConfiguration.RequestConfig {
            override fun getRequestedMaximumThroughputKbps(throughputKbps: Int): Int {
                return C.RATE_UNSET_INT
            }

            override fun getCustomData(): ImmutableListMultimap<String, String> {
                return ImmutableListMultimap.of()
            }

            override fun isKeyAllowed(key: String): Boolean {
                return true
            }
        }
    }
}
