/*
 * Tracks retry attempts for playback error recovery. Each instance registers itself with the
 * registrar when constructed and listens for playing events. evaluateRecovery declines once
 * retryCount reaches maxRetry, and executeRecovery re-prepares the player and counts the attempt.
 * A playing event starts a delayed check that reports success if retries happened and then resets
 * the count. Subclasses supply the success report, and release drops the subscription and any
 * pending callbacks.
 */
package com.veltavo.player.errors.recovery

import android.os.Handler
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ErrorRetryInfo
import com.veltavo.player.common.models.ErrorRetryType
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.events.state.PlayerStateManager
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.utils.log.PLogger
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

abstract class BaseErrorRecoveryUseCase(
    private val exoPlayerWrapper: ExoPlayerWrapper,
    private val errorRecoveryUseCaseRegistrar: ErrorRecoveryUseCaseRegistrar,
    val handler: Handler,
    private val errorRecoveryAttributes: ErrorRecoveryAttributes = ErrorRecoveryAttributes(),
    private val playerStateManager: PlayerStateManager,
    eventConsumer: EventConsumer
) : ErrorRecovery {

    var retryCount = 0

    var originalCause: Throwable = Exception()

    private var currentStreamInfo: StreamInfo? = null

    var exceptionMessage: String = ""

    /**
     * Holds only when retryCount is between 1 and maxRetry. With maxRetry 5, a count of 0 gives -1
     * (false), 1 to 5 give true, and 6 is false; evaluateRecovery reaches 6 when it refuses a
     * retry at the limit.
     */
    val isRecovered: Boolean
        get() : Boolean {
            val maxRetry = errorRecoveryAttributes.maxRetry
            val retryLimitReached = retryCount - 1
            return retryLimitReached in 0 until maxRetry
        }

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Subscribing and registering happen for every instance during construction, so release is the
     * only way to stop the event stream.
     */
    init {
        eventConsumer.playbackStateEventsObservable
            .filter { it is PlaybackStateEvent.PlayingEvent }
            .subscribe { onPlay() }
            .addTo(compositeDisposable)
        registerErrorRecoveryUseCase()
    }

    private fun onPlay() {
        // A null token removes every pending callback on this handler, so each playing event
        // restarts the settle delay instead of stacking checks.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            if (isRecovered) {
                emitSuccessfulRecoveryReport()
            }
            // With no argument this resets retryCount to 0 and also sets currentStreamInfo to
            // null.
            initWithNewStream()
        }, errorRecoveryAttributes.recoverySettleDelay)
    }

    private fun emitSuccessfulRecoveryReport() {
        exceptionMessage = "Successful recovery after $retryCount attempts"
        PLogger.d("emitSuccessfulRecoveryReport(): $exceptionMessage")
        // When the subclass returns null, nothing is emitted, although the message is already set
        // and logged.
        provideSuccessfulErrorRecoveryReport()?.run {
            playerStateManager.set(
                PlaybackStateEvent.ErrorEvent(
                    errorCode = errorType.errorCode,
                    exception = exception,
                    stackTrace = (exception.cause ?: exception).stackTraceToString(),
                    shouldBeReported = shouldBeReported,
                    isHandled = isHandled,
                    streamInfo = currentStreamInfo,
                    retryInfo = ErrorRetryInfo(
                        retryCount = retryCount,
                        retryType = ErrorRetryType.INTERNAL_RETRY
                    )
                )
            )
        }
    }

    private fun registerErrorRecoveryUseCase() {
        errorRecoveryUseCaseRegistrar.register(this)
    }

    abstract fun provideSuccessfulErrorRecoveryReport(): SuccessfulErrorRecoveryReport?

    override fun evaluateRecovery(cause: Throwable, errorState: PlaybackStateEvent.ErrorEvent): RecoveryResult {
        originalCause = cause

        // With maxRetry 5, the sixth error arrives at count 5. It is refused, left unhandled and
        // published to the event bus.
        val hasReachedRetryLimit = retryCount >= errorRecoveryAttributes.maxRetry
        if (hasReachedRetryLimit) {
            PLogger.d("evaluateRecovery() - Max retry limit reached.")
            retryCount++
            return RecoveryResult(
                isHandled = false,
                shouldPublishToEventBus = true
            )
        }
        return RecoveryResult()
    }

    override fun executeRecovery() {
        PLogger.d("Recoverable playback error happened, re-preparing the player to recover...")
        exoPlayerWrapper.rePreparePlayer()
        // The count rises only after re-preparing, so the first attempt leaves retryCount at 1.
        retryCount++
    }

    override fun initWithNewStream(streamInfo: StreamInfo?) {
        retryCount = 0
        currentStreamInfo = streamInfo
    }

    override fun release() {
        compositeDisposable.clear()
        handler.removeCallbacksAndMessages(null)
    }
}
