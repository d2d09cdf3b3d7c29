/*
 * Tests two data-source pieces against collaborators built in the test.
 * DefaultRecoverableFailureListener reads playback states and progress from an EventConsumer proxy
 * over two PublishSubjects. It reports failures through the PlayerStateManager and publishes
 * recovery once progress passes the failure point; every published event lands in published.
 * CdnFallbackDataSourceFactory wraps an upstream that records each opened URI, so the test can see
 * how requests are rewritten while the fallback state reports that the alternate CDN is in use.
 */
package com.veltavo.player.datasource

import android.net.Uri
import android.os.Looper
import androidx.media3.common.C
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.HttpDataSource
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.CdnChangedEvent
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.CdnInfo
import com.veltavo.player.common.models.CdnProvider
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.ErrorRetryType
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.errors.recovery.RecoverableFailure
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.events.state.PlayerStateManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A failed load is reported as recoverable; recovery counts once the playhead has moved past the failure
 * by the retry type's delta. While the alternate CDN is in use, requests go to its matching domain.
 */
@RunWith(RobolectricTestRunner::class)
class RecoveryAndCdnFallbackTest {

    private val published = mutableListOf<PlaybackEvent>()
    private val publisher = object : EventPublisher {
        override fun publishEvent(event: PlaybackEvent) { published += event }
    }
    private val states = PublishSubject.create<PlaybackStateEvent>()
    private val progress = PublishSubject.create<PlaybackProgressEvent>()
    /**
     * The proxy answers by method name: the two getters return the subjects the test drives, and
     * any other call gets an Observable that never emits.
     */
    private val consumer = Proxy.newProxyInstance(EventConsumer::class.java.classLoader, arrayOf(EventConsumer::class.java)) { _, m, _ ->
        when (m.name) {
            "getPlaybackStateEventsObservable" -> states
            "getPlaybackProgressObservable" -> progress
            else -> Observable.never<Any>()
        }
    } as EventConsumer

    private fun playhead(ms: Long) = PlayheadData(StreamTime(ms), ContentTime(ms), 0L)
    /**
     * Each progress value is followed by idling the main looper, so the listener has handled it
     * before the next assertion.
     */
    private fun tick(ms: Long) {
        progress.onNext(PlaybackProgressEvent(playhead(ms)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun recoveryIsReportedOnceThePlayheadPassesTheFailureByTheRetryTypesDelta() {
        val stateManager = PlayerStateManager(publisher)
        val listener = DefaultRecoverableFailureListener(stateManager, consumer)
        val start = PlaybackStateEvent.PlaybackInfoResolutionStartEvent(ContentMetadata("id", "t", "", "c"))
        // The start state goes both to the manager directly and to the listener through the state
        // stream.
        stateManager.set(start)
        states.onNext(start)
        tick(10_000)
        // The failure happens during a seek: the seek target is the failure's playhead.
        states.onNext(PlaybackStateEvent.SeekStartEvent(StreamTime(60_000), playhead(10_000), SeekInitiator.USER))
        val failure = HttpDataSource.InvalidResponseCodeException(
            503, "unavailable", null, emptyMap(), DataSpec(Uri.parse("http://127.0.0.1/seg.ts")), ByteArray(0)
        )
        // The failure point returned is the seek target, 60_000, not the 10_000 of the last tick,
        // because a seek is in progress.
        val at = listener.onRecoverableFailure(
            RecoverableFailure.IoFailure(failure, ErrorRetryType.CDN_FALLBACK, C.DATA_TYPE_MEDIA, C.TRACK_TYPE_VIDEO)
        )
        assertEquals(60_000L, at)
        val recoverable = published.filterIsInstance<PlaybackStateEvent.RecoverableErrorEvent>().single()
        assertEquals(ErrorRetryType.CDN_FALLBACK, recoverable.retryInfo?.retryType)

        states.onNext(PlaybackStateEvent.SeekEndEvent(playhead(60_000)))
        tick(62_000) // not past the CDN fallback delta (2000 ms)
        assertEquals(0, published.filterIsInstance<PlaybackStateEvent.RecoverySuccessfulEvent>().size)
        // Sitting exactly at 60_000 + 2000 did not count; 62_001, the first position strictly
        // beyond it, does.
        tick(62_001)
        tick(63_000)
        // single() after the further tick to 63_000 shows that recovery is published once, not on
        // every later tick.
        val recovered = published.filterIsInstance<PlaybackStateEvent.RecoverySuccessfulEvent>().single()
        // The numeric classification is fixed per retry type, the string ends with the CDN
        // fallback suffix, and the cause links back to the recoverable error event reported at the
        // failure.
        assertEquals(9999001, recovered.classification.numeric)
        assertEquals(true, recovered.classification.string.endsWith("[recovery.cdn.fallback]"))
        assertEquals(recoverable, recovered.cause)

        // A general reload of an unclassified error: its code is kept, with the reload's suffix and delta.
        listener.onRecoverableFailure(
            RecoverableFailure.PlaybackFailure(PlaybackStateEvent.ErrorEvent(31404, Exception("gone")), ErrorRetryType.GENERAL_RELOAD)
        )
        // Measured from the last playhead, 63_000, these ticks lie 2_500 and 2_501 ms past it.
        tick(65_500)
        tick(65_501)
        val reload = published.filterIsInstance<PlaybackStateEvent.RecoverySuccessfulEvent>().last()
        assertEquals(9999000, reload.classification.numeric)
        // The string starts with the error's own code, 31404, followed by the reload suffix.
        assertEquals("31404[recovery.general.reload]", reload.classification.string)
    }

    @Test
    fun theAlternateCdnServesTheDomainAtThePrimarysPositionAndTheChangeIsPublishedOnce() {
        val opened = mutableListOf<Uri>()
        // Each created source records the URI it is opened with and reads no data, so the
        // assertions depend only on the rewritten URIs.
        val upstream = DataSource.Factory {
            object : BaseDataSource(true) {
                override fun open(dataSpec: DataSpec): Long { opened += dataSpec.uri; return 0 }
                override fun read(buffer: ByteArray, offset: Int, length: Int) = C.RESULT_END_OF_INPUT
                override fun getUri(): Uri? = opened.lastOrNull()
                override fun close() {}
            }
        }
        val alternate = CdnProvider("alternate", listOf("cdn-a.example", "cdn-b.example"))
        val state = object : CdnFallbackStateReader {
            override val isUsingAlternateCdn = true
            override val cdnInfo = CdnInfo(CdnProvider("primary", listOf("cdn-p.example", "cdn-q.example")), listOf(alternate))
        }
        val source = CdnFallbackDataSourceFactory(upstream, state, publisher).createDataSource()

        // cdn-q.example is the primary's second domain, so it becomes the alternate's second
        // domain, cdn-b.example, with path and query kept. other.example is not a primary domain
        // and passes through unchanged.
        source.open(DataSpec(Uri.parse("https://cdn-q.example/v/seg1.ts?t=1")))
        source.open(DataSpec(Uri.parse("https://cdn-q.example/v/seg2.ts")))
        source.open(DataSpec(Uri.parse("https://other.example/v/seg3.ts")))

        assertEquals(
            listOf("https://cdn-b.example/v/seg1.ts?t=1", "https://cdn-b.example/v/seg2.ts", "https://other.example/v/seg3.ts"),
            opened.map { it.toString() }
        )
        // Three opens produce a single CdnChangedEvent from the primary to the alternate.
        assertEquals(listOf(CdnChangedEvent(state.cdnInfo.primary, alternate)), published.filterIsInstance<CdnChangedEvent>())
    }
}
