/*
 * Reports playback of streams to a Gemius endpoint as hits that a hit factory builds and an API
 * adapter sends in the background. listen passes the incoming streams to ListenBlock.
 * processStream sends a StreamContent hit, then turns active-material changes and the end signal
 * into lifecycle steps. collectLatest handles each step, so a new step cancels the previous
 * handler. The content and ad handlers send a hit for each emitted category and then repeat
 * Continue hits until a newer hit replaces them. sendHit keeps the last content and spot positions
 * on the session, which set the elapsed time sent with the next hit.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.network.ApiFactory
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class GemiusInteractor internal constructor(
    private val hitFactory: GemiusHitFactory,
    private val apiAdapter: GemiusApiAdapter,
    private val continueInterval: Playback.Duration = Playback.Duration(240_000L),
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * This scope has its own job, so a send it has launched keeps running when collectLatest
     * cancels the handler that started it, and sendHit never suspends.
     */
    private val hitScope = CoroutineScope(ioDispatcher)

    /**
     * Builds the default hit factory and API adapter from the config, keeping the default interval
     * and IO dispatcher.
     */
    constructor(config: GemiusConfig, apiFactory: ApiFactory) : this(
        GemiusTvnHitFactoryImpl(config),
        GemiusApiAdapterImpl(config.baseUrl, apiFactory)
    )

    /**
     * One session at a time: a new stream closes the unfinished session of the previous one.
     */
    suspend fun listen(streams: Flow<Stream>) {
        coroutineScope(ListenBlock(streams, this))
    }

    /**
     * Mutable state for one stream's session; sendHit and handleStartup update it while hits are
     * being reported.
     */
    internal class GemiusPlaybackSession(
        val stream: Stream,
        var currentMaterial: MaterialType? = null,
        var programStarted: Boolean = false,
        var contentStarted: Boolean = false,
        var snapback: Boolean = false,
        var transmissionStartTime: Playback.Position? = null,
        var lastContentPosition: Playback.Position? = null,
        var lastSpotPosition: Playback.Position? = null
    ) {
        /**
         * Taken once when the session is created and passed unchanged with every hit of the
         * session.
         */
        val sessionStartTimeStamp: Date = Date()

        val playbackState: StateFlow<PlaybackState>
            get() = stream.playbackState
    }

    internal suspend fun processStream(session: GemiusPlaybackSession) {
        sendHit(session, StreamContent)

        // distinctUntilChanged keeps a repeated emission of the same material from restarting its
        // handler.
        channelFlow<StreamLifecycle>(ProcessStreamBlock(ActiveMaterialFlow(session.stream.activeMaterial).distinctUntilChanged(), session.stream.ended))
            .onStart { ProcessStreamInitializer()(this) }
            .onCompletion { ProcessStreamCloser(session)(this, it) }
            // a new lifecycle step cancels the handler of the previous one
            .collectLatest { ProcessStreamLifecycleHandler(session, this)(it) }
    }

    internal suspend fun handleStartup(session: GemiusPlaybackSession) {
        // For streams other than VOD, the start of transmission is recorded as a stream position,
        // the same measure getContentPositionValue uses.
        if (session.stream.streamForm != StreamForm.VOD) {
            session.transmissionStartTime = getContentPositionValue(session.stream)
        }

        SeekedFilterFlow(session.playbackState).collect(SeekStartCollector(session, this))
    }

    internal suspend fun handleContent(session: GemiusPlaybackSession) {
        // ensure the stream has fully loaded so we can access the playhead/contentPosition
        awaitFinishedSeeking(session.playbackState)

        flow(HandleContentFlow(session, this)).filterIsInstance<GemiusHitCategory>().collectLatest { gemiusHitType ->
            sendHit(session, gemiusHitType)

            // keep reporting until the next hit replaces this one
            delay(continueInterval.toMilliseconds())
            // The loop ends only when collectLatest cancels it for the next category or the
            // surrounding coroutine is cancelled.
            while (true) {
                sendHit(session, Continue(getContentPositionValue(session.stream)))
                delay(continueInterval.toMilliseconds())
            }
        }
    }

    internal suspend fun handleAd(session: GemiusPlaybackSession, ad: MaterialType.Ad) {
        sendHit(session, StreamSpot(ad), ad)

        awaitFinishedSeeking(session.playbackState)

        flow(HandleAdFlow(session, this, ad)).filterIsInstance<GemiusHitCategory>().collectLatest { gemiusHitType ->
            // seeks are reported without the ad
            if (gemiusHitType is Seek) {
                sendHit(session, gemiusHitType)
            } else {
                sendHit(session, gemiusHitType, ad)
            }

            delay(continueInterval.toMilliseconds())
            while (true) {
                sendHit(
                    session,
                    Continue(
                        adPosition(ad, session.stream.playhead.value)
                    ),
                    ad
                )
                delay(continueInterval.toMilliseconds())
            }
        }
    }

    internal fun handleClose(session: GemiusPlaybackSession, end: StreamEnd) {
        when (end) {
            is StreamEnd.StreamComplete -> {
                // A completed stream sends Complete and then Close, both at the same position.
                sendHit(session, Complete(getContentPositionValue(session.stream)))
                sendHit(session, Close(getContentPositionValue(session.stream)))
            }

            is StreamEnd.Unloaded -> sendHit(session, Unload(getContentPositionValue(session.stream)))

            else -> sendHit(session, Close(getContentPositionValue(session.stream)))
        }
    }

    private fun getDurationElapsedSinceLastHit(
        session: GemiusPlaybackSession,
        hitType: GemiusHitCategory,
        ad: MaterialType.Ad?
    ): Playback.Duration {
        return if (hitType is OffsetInStream) {
            // A seek is measured from where it started, so the elapsed time covers play before the
            // jump.
            val currentPosition = if (hitType is Seek) hitType.origin else hitType.offset
            if (ad != null) {
                // For example, a last spot position of 10s and an offset of 25s give 15s; with no
                // earlier position the result is zero.
                currentPosition.minus(session.lastSpotPosition ?: currentPosition)
            } else {
                currentPosition.minus(
                    session.lastContentPosition ?: currentPosition
                )
            }
        } else {
            Playback.Duration(0L) // without OffsetInStream.offset position nothing to compare with
        }
    }

    internal fun sendHit(
        session: GemiusPlaybackSession,
        hitType: GemiusHitCategory,
        ad: MaterialType.Ad? = null
    ) {
        val timeSinceLastHit = getDurationElapsedSinceLastHit(session, hitType, ad)
        when (hitType) {
            is StreamSpot -> session.lastSpotPosition = null
            is OffsetInStream -> {
                if (ad != null) {
                    session.lastSpotPosition = hitType.offset
                } else {
                    // After a seek the content position is cleared, so the next hit does not count
                    // the jumped span as elapsed time.
                    session.lastContentPosition = if (hitType is Seek) null else hitType.offset
                }
            }
            else -> Unit
        }

        val hit = hitFactory.createHit(
            hitCategory = hitType,
            stream = session.stream,
            streamStartTimeStamp = session.sessionStartTimeStamp,
            elapsed = timeSinceLastHit,
            ad = ad
        )

        hitScope.launch {
            apiAdapter.sendHit(hit)
        }
    }

    /**
     * VOD streams report content position; other forms report the position within the whole
     * stream.
     */
    internal fun getContentPositionValue(stream: Stream): Playback.Position = when (stream.streamForm) {
        StreamForm.VOD -> stream.playhead.value.contentPosition
        else -> stream.playhead.value.streamPosition
    }

    internal fun adPosition(ad: MaterialType.Ad, playhead: Playhead): Playback.Position {
        // Position inside the ad: with a stream position of 130s and an ad offset of 100s, this
        // gives 30s. Adding the difference to zero turns it from a duration back into a position.
        return Playback.Position(0L).plus(playhead.streamPosition.minus(ad.offset))
    }

    /**
     * Steps that processStream hands to collectLatest, one handler at a time.
     */
    internal sealed class StreamLifecycle {
        data object Initializing : StreamLifecycle()
        data class ActiveMaterial(val materialType: MaterialType) : StreamLifecycle()
        data class Closing(val end: StreamEnd) : StreamLifecycle()
    }

    private suspend fun awaitFinishedSeeking(playbackState: Flow<PlaybackState>): PlaybackState {
        // Suspends until the first state that matches the predicate and returns that state.
        return playbackState.first(AwaitFinishedSeekingPredicate())
    }

    internal suspend fun awaitStoppedPlaying(playbackState: Flow<PlaybackState>): PlaybackState {
        return playbackState.first(AwaitStoppedPlayingPredicate())
    }
}
