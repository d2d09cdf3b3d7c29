/*
 * Turns recoverable playback failures into published error events, then publishes a matching
 * recovery-success event once playback has moved far enough past the failure point. Two Rx
 * subscriptions set up in init track the stream playhead and any seek in progress.
 * onRecoverableFailure stores the error event and the playhead to measure from. Each later
 * progress update compares the current playhead with that mark plus a delta chosen by retry type.
 * Once the playhead passes it, onRecoverySuccessful runs on the main thread, publishes a success
 * event labelled by retry type and clears the stored error state.
 */
package com.veltavo.player.datasource

import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ErrorClassification
import com.veltavo.player.common.models.ErrorRetryInfo
import com.veltavo.player.common.models.ErrorRetryType
import com.veltavo.player.errors.PlaybackExceptionErrorClassificationMapper
import com.veltavo.player.errors.mapIoExceptionToErrorCode
import com.veltavo.player.errors.recovery.RecoverableFailure
import com.veltavo.player.events.state.PlayerStateManager
import com.veltavo.player.featureconfig.CdnFallbackConfig
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.featureconfig.GeneralReloadConfig
import com.veltavo.player.utils.ThreadUtils
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PLogger
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

/**
 * The two config defaults are read from FeatureConfigProvider once, at construction, and only
 * their playheadDeltaForRecoveryMs values are used; eventConsumer is not kept and is used only by
 * init.
 */
internal class DefaultRecoverableFailureListener(
    private val playerStateManager: PlayerStateManager,
    eventConsumer: EventConsumer,
    private val cdnFallbackConfig: CdnFallbackConfig = FeatureConfigProvider.cdnFallbackConfig,
    private val generalReloadConfig: GeneralReloadConfig = FeatureConfigProvider.generalReloadConfig,
) : RecoverableFailureListener, PlayerLifecycleObserver {

    /**
     * Collects both subscriptions made in init so that disposing this one container ends them
     * together.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    // The last known playhead time in the current stream
    private var lastKnownPlayheadMs: Long = 0L

    // The playhead time when the RecoverableErrorEvent has occurred
    @Volatile
    private var playheadWhenErrorOccurredMs: Long? = null

    // The last recoverable error event that has occurred
    @Volatile
    private var recoverableErrorEvent: PlaybackStateEvent.RecoverableErrorEvent? = null

    // Seek destination updated upon SeekStartEvent and SeekEndEvent,
    // used as the error playhead when a failure occurs during a seek.
    @Volatile
    private var targetSeekPositionMs: Long? = null

    /**
     * Returns the same container, not a copy, so disposing through the observer interface stops
     * both subscriptions.
     */
    override val compositeDisposable: CompositeDisposable get() = disposables

    init {
        // Progress events set the playhead before the recovery check, so the check always compares
        // the newest position.
        eventConsumer.playbackProgressObservable
            .subscribe { progressEvent ->
                lastKnownPlayheadMs = progressEvent.playheadData.streamPlayheadMs.value
                // Returns at once while no error mark is set, so normal playback only pays for a
                // null check.
                checkIfSuccessfulRecoveryHasOccurred()
            }
            .addTo(disposables)

        eventConsumer.playbackStateEventsObservable
            .subscribe { playbackStateEvent ->
                when (playbackStateEvent) {
                    is PlaybackStateEvent.SeekStartEvent -> {
                        // While a seek is running, its destination replaces the progress playhead
                        // as the error mark in onRecoverableFailure.
                        targetSeekPositionMs = playbackStateEvent.intendedSeekPosition.value
                    }
                    is PlaybackStateEvent.SeekEndEvent -> {
                        // Cleared when the seek ends, so later failures fall back to the progress
                        // playhead.
                        targetSeekPositionMs = null
                    }

                    is PlaybackStateEvent.PlaybackInfoResolutionStartEvent -> {
                        // Reset playhead measurements when the player is about to open a new stream.
                        lastKnownPlayheadMs = 0L
                        // Dropping the mark stops recovery checks for the stream being left;
                        // recoverableErrorEvent itself is not cleared here.
                        playheadWhenErrorOccurredMs = null
                        targetSeekPositionMs = null
                    }

                    else -> { /* no-op */ }
                }
            }
            .addTo(disposables)
    }

    /**
     * Returns the playhead mark it has just recorded, so the caller knows where the failure counts
     * as having happened.
     */
    override fun onRecoverableFailure(failure: RecoverableFailure): Long? {
        ThreadUtils.requireMainThreadIf(false)

        // This when has no else branch, so a new RecoverableFailure subtype will not compile until
        // it is handled here.
        val event = when (failure) {
            is RecoverableFailure.IoFailure -> {
                buildFromIoFailure(failure)
            }
            is RecoverableFailure.PlaybackFailure -> {
                buildFromPlaybackFailure(failure)
            }
        }
        recoverableErrorEvent = event
        // Example: with last playhead 12000 and a seek toward 60000 in progress, the mark is
        // 60000; with no seek it is 12000.
        playheadWhenErrorOccurredMs = targetSeekPositionMs ?: lastKnownPlayheadMs
        // The event is published before the method returns, while both fields already hold the new
        // failure.
        playerStateManager.set(event)
        PLogger.d("Published RecoverableErrorEvent = $recoverableErrorEvent")

        return playheadWhenErrorOccurredMs
    }

    /**
     * An I/O failure has no error event yet, so the code and classification both come from the
     * exception, and the classification also uses the data and track type.
     */
    private fun buildFromIoFailure(ioFailure: RecoverableFailure.IoFailure): PlaybackStateEvent.RecoverableErrorEvent {
        val classification = PlaybackExceptionErrorClassificationMapper.map(
            ioFailure.exception,
            ioFailure.dataType,
            ioFailure.trackType,
        )
        val errorCode = mapIoExceptionToErrorCode(ioFailure.exception)
        return PlaybackStateEvent.RecoverableErrorEvent(
            errorCode = errorCode,
            exception = ioFailure.exception,
            isRecoverable = true,
            retryInfo = ErrorRetryInfo(retryType = ioFailure.errorRetryType),
            classification = classification,
        )
    }

    /**
     * Reuses the existing error event's code, exception and classification; only the retry type
     * comes from the failure, and isRecoverable is always true.
     */
    private fun buildFromPlaybackFailure(playbackFailure: RecoverableFailure.PlaybackFailure): PlaybackStateEvent.RecoverableErrorEvent {
        val errorEvent = playbackFailure.errorEvent
        return PlaybackStateEvent.RecoverableErrorEvent(
            errorCode = errorEvent.errorCode,
            exception = errorEvent.exception,
            isRecoverable = true,
            retryInfo = ErrorRetryInfo(retryType = playbackFailure.errorRetryType),
            classification = errorEvent.classification,
        )
    }

    /**
     * Does nothing when no error is stored. Because it clears that error, extra calls that were
     * already queued publish nothing.
     */
    override fun onRecoverySuccessful() {
        ThreadUtils.requireMainThreadIf(false)

        recoverableErrorEvent?.let {
            val retryType = it.retryInfo?.retryType
            val recoveryClassification = buildRecoveryClassification(
                originalClassification = it.classification,
                errorRetryType = retryType,
                errorCode = it.errorCode,
            )
            val recoverySuccessfulMessage = getRecoverySuccessMessage(errorRetryType = retryType)
            val recoverySuccessfulEvent = PlaybackStateEvent.RecoverySuccessfulEvent(
                cause = it,
                classification = recoveryClassification,
                message = recoverySuccessfulMessage
            )
            playerStateManager.set(recoverySuccessfulEvent)
            PLogger.d("Published RecoverySuccessfulEvent = $recoverySuccessfulEvent")
            // Recovery successful - no need for playback error values from the past
            recoverableErrorEvent = null
            playheadWhenErrorOccurredMs = null
        }
    }

    private fun checkIfSuccessfulRecoveryHasOccurred() {
        // Copies the volatile field into a local once, so the comparison uses a single value even
        // if the field is reset meanwhile.
        val playheadWhenErrorOccurredMs = playheadWhenErrorOccurredMs ?: return
        // Example: mark 12000 and delta 5000 means success is reported only once the playhead
        // exceeds 17000; 17000 itself is not enough.
        val playheadDeltaForRecoveryMs = getPlayheadDeltaForRecoveryMs()
        // Recovery counts as successful once the playhead has moved past the error position by the configured delta.
        if (lastKnownPlayheadMs > playheadWhenErrorOccurredMs + playheadDeltaForRecoveryMs) {
            // Several progress events can pass the threshold before this posted call runs; the
            // first run clears the state and the rest do nothing.
            ThreadUtils.runOnMainThread {
                // We have recovered - report the success and drop the error values.
                onRecoverySuccessful()
            }
        }
    }

    private fun getPlayheadDeltaForRecoveryMs(): Long {
        // A missing event or missing retryInfo also falls to the general reload delta.
        return when (recoverableErrorEvent?.retryInfo?.retryType) {
            ErrorRetryType.CDN_FALLBACK -> cdnFallbackConfig.playheadDeltaForRecoveryMs
            // ErrorRetryType.GENERAL_RELOAD and everything else -- that is, all the retry types
            // that do not have specific config for a threshold for recovery success determination.
            else -> generalReloadConfig.playheadDeltaForRecoveryMs
        }
    }

    private fun buildRecoveryClassification(
        originalClassification: ErrorClassification?,
        errorRetryType: ErrorRetryType?,
        errorCode: Int,
    ): ErrorClassification {
        // Example: classification "net.timeout" with CDN_FALLBACK gives
        // "net.timeout[recovery.cdn.fallback]"; with no classification, error code 1002 and no
        // retry type give "1002[recovery.unknown]".
        return ErrorClassification(
            getRecoverySuccessCode(errorRetryType),
            "${originalClassification?.string ?: errorCode}${getRecoveryClassificationSuffix(errorRetryType)}"
        )
    }

    private fun getRecoveryClassificationSuffix(errorRetryType: ErrorRetryType?) =
        when (errorRetryType) {
            ErrorRetryType.CDN_FALLBACK -> RECOVERY_CDN_FALLBACK
            ErrorRetryType.GENERAL_RELOAD -> RECOVERY_GENERAL_RELOAD
            // No retry type or any other retry type
            else -> RECOVERY_UNKNOWN
        }

    private fun getRecoverySuccessCode(errorRetryType: ErrorRetryType?) =
        when (errorRetryType) {
            ErrorRetryType.GENERAL_RELOAD -> GENERAL_RELOAD_SUCCESS_CODE
            // CDN fallback, no retry type or any other retry type
            else -> CDN_FALLBACK_SUCCESS_CODE
        }

    private fun getRecoverySuccessMessage(errorRetryType: ErrorRetryType?): String =
        when (errorRetryType) {
            ErrorRetryType.CDN_FALLBACK -> CDN_FALLBACK_SUCCESSFUL_MESSAGE
            ErrorRetryType.GENERAL_RELOAD -> GENERAL_RELOAD_SUCCESSFUL_MESSAGE
            // No retry type or any other retry type
            else -> RECOVERY_SUCCESSFUL_MESSAGE
        }

    /**
     * These are public constants on an internal class, so they can only be used from inside this
     * module.
     */
    companion object {
        // Reporting classification codes for successful recoveries
        const val CDN_FALLBACK_SUCCESS_CODE: Int = 9999001
        const val GENERAL_RELOAD_SUCCESS_CODE: Int = 9999000

        // Reporting successful recovery classification suffixes
        const val RECOVERY_CDN_FALLBACK: String = "[recovery.cdn.fallback]"
        const val RECOVERY_GENERAL_RELOAD: String = "[recovery.general.reload]"
        const val RECOVERY_UNKNOWN: String = "[recovery.unknown]"

        // Reporting successful recovery messages
        const val CDN_FALLBACK_SUCCESSFUL_MESSAGE: String =
            "Successfully recovered using CDN fallback."
        const val GENERAL_RELOAD_SUCCESSFUL_MESSAGE: String =
            "Successfully recovered using general player reload."
        const val RECOVERY_SUCCESSFUL_MESSAGE: String = "Recovery successful"
    }
}
