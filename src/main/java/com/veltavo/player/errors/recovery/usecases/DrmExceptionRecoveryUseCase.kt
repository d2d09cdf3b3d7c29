package com.veltavo.player.errors.recovery.usecases

import android.os.Handler
import com.veltavo.player.capabilities.GlobalDeviceCapabilityCache
import com.veltavo.player.capabilities.WidevineRestrictionState
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.playbackinfo.capabilities.WidevineLevel
import com.veltavo.player.errors.recovery.BaseErrorRecoveryUseCase
import com.veltavo.player.errors.recovery.ErrorRecoveryAttributes
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.RecoveryResult
import com.veltavo.player.errors.recovery.SuccessfulErrorRecoveryReport
import com.veltavo.player.events.state.PlayerStateManager
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.tracks.ExoPlayerTrackSelectorWrapper
import com.veltavo.player.utils.VideoResolution

/**
 * With maxRetry = 1, evaluation on later occurrences is left to the base class under
 * that single-attempt limit.
 */
internal class DrmExceptionRecoveryUseCase constructor(
    exoPlayerWrapper: ExoPlayerWrapper,
    errorRecoveryUseCaseRegistrar: ErrorRecoveryUseCaseRegistrar,
    handler: Handler = Handler(),
    eventConsumer: EventConsumer,
    playerStateManager: PlayerStateManager,
    private val trackSelectorWrapper: ExoPlayerTrackSelectorWrapper
) : BaseErrorRecoveryUseCase(
    exoPlayerWrapper,
    errorRecoveryUseCaseRegistrar,
    handler,
    ErrorRecoveryAttributes(
        maxRetry = 1 // allow only one shot to recover
    ),
    playerStateManager,
    eventConsumer
) {

    override fun evaluateRecovery(
        cause: Throwable,
        errorState: PlaybackStateEvent.ErrorEvent
    ): RecoveryResult {
        // The first occurrence bypasses the base checks entirely and is not reported, so playback
        // goes on with the fallback.
        return if (retryCount == 0) {
            // Always attempt recovery the first time this error occurs.
            RecoveryResult(
                isHandled = true,
                shouldBeReported = false
            )
        } else { // Otherwise defer to the base evaluation.
            super.evaluateRecovery(
                cause,
                errorState
            )
        }
    }

    /**
     * Security level and resolution are both lowered before the base step runs. This way the
     * retried playback sees the L3 capabilities and the SD limit.
     */
    override fun executeRecovery() {
        setWidevineSecurityLevelL3()
        // Restrict the video to SD resolution
        trackSelectorWrapper.restrictVideoToResolution(VideoResolution.SD)

        super.executeRecovery()
    }

    /**
     * Changes the process-wide GlobalDeviceCapabilityCache, not just this player. The restriction
     * state names app lifetime.
     */
    private fun setWidevineSecurityLevelL3() {
        GlobalDeviceCapabilityCache.apply {
            // Set the security level to L3
            widevineRestrictionState = WidevineRestrictionState.FORCE_WIDEVINE_L3_PLAYBACK_APP_LIFETIME

            // Allow Widevine level L3 to be advertised.
            widevineProperties =
                widevineProperties?.let {   // Set the Widevine level to L3
                    // A null widevineProperties stays null. Otherwise only the Widevine level
                    // changes and hdcp is carried over as is.
                    it.copy(
                        cdm = it.cdm.copy(
                            widevine = it.cdm.widevine.copy(
                                level = WidevineLevel.L3,
                            )
                        ),
                        hdcp = it.hdcp
                    )
                }

            // Get the widevine level and update it to L3.
            contentProtection =
                contentProtection?.let {
                    // A null contentProtection stays null. Otherwise the list is rebuilt from its
                    // first module alone, set to "L3", and any further modules are dropped.
                    it.copy(
                        contentDecryptionModules = listOf(it.contentDecryptionModules.first().copy(maxSecurityLevel = WIDEVINE_SECURITY_LEVEL_3))
                    )
                }
        }
    }

    /**
     * Example message: "Successfully recovered from Drm exception by restricting Drm security
     * level to L3. " followed by exceptionMessage.
     */
    override fun provideSuccessfulErrorRecoveryReport(): SuccessfulErrorRecoveryReport {
        return SuccessfulErrorRecoveryReport(
            DrmSecurityLevelFallbackSuccessful(
                message = ("Successfully recovered from Drm exception by restricting Drm security level to $WIDEVINE_SECURITY_LEVEL_3. " +
                        exceptionMessage),
                cause = originalCause
            )
        )
    }

    companion object {
        private const val WIDEVINE_SECURITY_LEVEL_3 = "L3"
    }
}
