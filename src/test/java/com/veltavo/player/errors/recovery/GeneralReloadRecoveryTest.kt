/*
 * Tests how an ErrorEvent's evaluateRecovery chooses a recovery use case.
 * GeneralReloadRecoveryUseCase is built over a DefaultRecoverableFailureListener and reads
 * first-frame state from a proxy EventConsumer whose state stream the test drives. Events
 * published by the PlayerStateManager are collected in published. Each test creates the Di player
 * scope before building the use case and releases it afterwards. The last test runs the same
 * evaluation through DrmExceptionRecoveryUseCase.
 */
package com.veltavo.player.errors.recovery

import android.net.Uri
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource
import org.robolectric.RuntimeEnvironment
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.di.Di
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.datasource.DefaultRecoverableFailureListener
import com.veltavo.player.errors.recovery.usecases.DrmExceptionRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.GeneralReloadRecoveryUseCase
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.events.state.PlayerStateManager
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.tracks.ExoPlayerTrackSelectorWrapper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * An HTTP error during playback is recovered by one general reload per session, once the first frame
 * has rendered; before that, or while a reload is still pending, the error is reported unhandled.
 */
@RunWith(RobolectricTestRunner::class)
class GeneralReloadRecoveryTest {

    private val playerId = PlayerId(1, "scope", 0L, 0)
    private val published = mutableListOf<PlaybackEvent>()
    private val states = PublishSubject.create<PlaybackStateEvent>()
    /**
     * Only the playback-state getter returns the test's subject; every other observable never
     * emits, so no progress ever arrives.
     */
    private val consumer = Proxy.newProxyInstance(EventConsumer::class.java.classLoader, arrayOf(EventConsumer::class.java)) { _, m, _ ->
        if (m.name == "getPlaybackStateEventsObservable") states else Observable.never<Any>()
    } as EventConsumer
    private val stateManager = PlayerStateManager(object : EventPublisher {
        override fun publishEvent(event: PlaybackEvent) { published += event }
    })

    /**
     * Wraps an HTTP status in the exception an HTTP data source throws, under error code 2004;
     * only the status changes between tests.
     */
    private fun httpError(code: Int) = PlaybackStateEvent.ErrorEvent(
        errorCode = 2004,
        exception = HttpDataSource.InvalidResponseCodeException(
            code, "error", null, emptyMap(), DataSpec(Uri.parse("http://127.0.0.1/seg.ts")), ByteArray(0)
        )
    )

    /**
     * The use case is built only after Di is initialised and the player scope exists for playerId.
     */
    private fun useCase(): GeneralReloadRecoveryUseCase {
        Di.initialize(RuntimeEnvironment.getApplication())
        Di.createPlayerScope(playerId)
        return GeneralReloadRecoveryUseCase(playerId, DefaultRecoverableFailureListener(stateManager, consumer), consumer)
    }

    @After
    fun tearDown() = Di.releaseScope(playerId)

    @Test
    fun anErrorAfterTheFirstFrameIsRecoveredOnceAndReportedWhileTheReloadIsPending() {
        val reload = useCase()
        // The first rendered frame is what lets the use case take on a reload.
        states.onNext(PlaybackStateEvent.FirstFrameRenderEvent(StreamInfo("http://127.0.0.1/a.m3u8", StreamMode.Vod, MediaRepresentationType.HLS)))

        // A recovered evaluation returns the use case itself, and marks the event handled and not
        // to be reported. It also publishes one RecoverableErrorEvent through the state manager.
        val recovered = httpError(503).evaluateRecovery(reload, isRetryEnabled = true)
        assertSame(reload, recovered.errorRecovery)
        assertTrue(recovered.errorEvent.isHandled)
        assertFalse(recovered.errorEvent.shouldBeReported)
        assertEquals(1, published.filterIsInstance<PlaybackStateEvent.RecoverableErrorEvent>().size)

        // A second failure before the reload succeeded stops playback.
        val reported = httpError(404).evaluateRecovery(reload, isRetryEnabled = true)
        assertNull(reported.errorRecovery)
        assertFalse(reported.errorEvent.isHandled)
        assertTrue(reported.errorEvent.shouldBeReported)
    }

    @Test
    fun anErrorBeforeTheFirstFrameIsReported() {
        val reload = useCase()
        val reported = httpError(503).evaluateRecovery(reload, isRetryEnabled = true)
        assertNull(reported.errorRecovery)
        assertFalse(reported.errorEvent.isHandled)
        // No first frame was sent, so nothing is published as recoverable either.
        assertTrue(published.none { it is PlaybackStateEvent.RecoverableErrorEvent })
    }

    @Test
    fun aFirstDrmErrorIsRecoveredWithoutStoppingPlayback() {
        // The evaluation never touches the player, so a bare, unconstructed wrapper stands for it.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        // allocateInstance creates the object without running any ExoPlayerWrapper constructor.
        val player = unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, ExoPlayerWrapper::class.java) as ExoPlayerWrapper
        // Every call on this proxy track selector returns null.
        val selector = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ExoPlayerTrackSelectorWrapper::class.java)) { _, _, _ -> null } as ExoPlayerTrackSelectorWrapper
        val drm = DrmExceptionRecoveryUseCase(player, ErrorRecoveryUseCaseRegistrar(), eventConsumer = consumer,
            playerStateManager = stateManager, trackSelectorWrapper = selector)

        // Error code 6004 with a plain exception is enough for the DRM use case to take on a first
        // error.
        val evaluation = PlaybackStateEvent.ErrorEvent(6004, Exception("drm")).evaluateRecovery(drm, isRetryEnabled = true)

        assertSame(drm, evaluation.errorRecovery)
        assertFalse(evaluation.errorEvent.shouldBeReported)
    }
}
