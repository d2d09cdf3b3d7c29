/*
 * Turns a player error event into the overlay's UI model: title and message string resources, an
 * optional support URL, a button state and a support-section mode, along with the event's code,
 * session id, casting flag and sometimes its handled flag. convert first lets feature config
 * override the mapping by display code. If config gives no result, it falls back to fixed numeric
 * ranges on the internal error code, and each range hands off to a builder for that family or to
 * the generic model. Every button choice that is not fixed goes through getButtonState, a config
 * gate that can drop Retry. Two codes also read a partner id from the API error body with the
 * shared json decoder.
 */
package com.ralranex.player.overlay.beam.error.model

import com.veltavo.player.featureconfig.ErrorMessageType
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.ralranex.beam.network.error.NetworkResponseException
import com.ralranex.player.overlay.beam.error.model.ButtonState.Continue
import com.ralranex.player.overlay.beam.error.model.ButtonState.GoSettings
import com.ralranex.player.overlay.beam.error.model.ButtonState.NoButton
import com.ralranex.player.overlay.beam.error.model.ButtonState.Retry
import com.ralranex.player.overlay.beam.playererror.R
import kotlinx.serialization.json.Json

/**
 * isTelevision only swaps message resources for their _tv variants in the geoblock, blackout,
 * concurrency, DRM, mobile-network and generic models. Titles, buttons and support URLs are the
 * same on both device kinds.
 */
class PlayerErrorUiModelMapper(private val isTelevision: Boolean) {

    /**
     * Shared decoder for getPartnerId. With ignoreUnknownKeys, a response body can carry fields
     * that BoltPlaybackApiError does not declare, and decoding still does not throw on them.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }

    /**
     * Config-driven mapping: only PROBLEM_WITH_DEVICE_RESTART yields a model. Any other message
     * type returns null, so convert falls through to the code-range mapping.
     */
    private fun toPlayerErrorUiModel(
        messageType: ErrorMessageType,
        errorEventState: ErrorEventState,
        showGoBackButton: Boolean,
    ): PlayerErrorUiModel? {
        return when (messageType) {
            ErrorMessageType.PROBLEM_WITH_DEVICE_RESTART -> restartDeviceErrorUiModel(
                errorEventState, errorEventState.isHandled, showGoBackButton
            )
            else -> null
        }
    }

    /**
     * Public entry point, and it never returns null. The config lookup is keyed by
     * displayErrorCode, but the range fallback is keyed by errorCode, so the two paths can pick
     * different screens when those codes differ.
     */
    public fun convert(errorEventState: ErrorEventState, showGoBackButton: Boolean): PlayerErrorUiModel {
        // When config has a message type for the display code, the config-driven model wins. If
        // that mapping returns null, the code-range fallback below is used.
        FeatureConfigProvider.getPlayerErrorOverlayMessageType(errorEventState.displayErrorCode)?.let {
            toPlayerErrorUiModel(it, errorEventState, showGoBackButton)
                ?.let { model ->
                    return model
                }
        }

        // Reached when config has no message type for the display code, or has one other than
        // PROBLEM_WITH_DEVICE_RESTART.
        return toPlayerErrorUiModel(errorEventState, showGoBackButton)
    }

    /**
     * The when branches are tested in order and the first match wins. Only these branches and the
     * final else forward errorEventState.isHandled to the generic model.
     */
    private fun toPlayerErrorUiModel(errorEventState: ErrorEventState, showGoBackButton: Boolean): PlayerErrorUiModel {
        val errorCode = errorEventState.errorCode

        return when {
            errorCode in 10000..11000 -> getPlaybackResolverUiModel(errorEventState, showGoBackButton)
            errorCode in 20000..24000 -> genericErrorUiModel(
                errorEventState, errorEventState.isHandled, showGoBackButton = showGoBackButton
            )
            // This branch must stay above 30000..40000, because that range also contains 39998.
            // Placed below it, the connection-lost screen would never be chosen.
            errorCode == 39998 -> networkConnectionLostErrorUiModel(errorEventState, showGoBackButton)
            // The range is inclusive at both ends, so 40000 lands here as a generic error rather
            // than in the DRM branch, which starts at 40001.
            errorCode in 30000..40000 -> genericErrorUiModel(
                errorEventState, errorEventState.isHandled, showGoBackButton = showGoBackButton
            )
            errorCode in 40001 until 50000 -> getDrmErrorUiModel(errorEventState, showGoBackButton)
            // Unmatched codes, such as 15000, 24001, 60000 or anything below 10000, fall to the
            // generic model with isHandled carried over.
            errorCode in 90000..90002 -> getOtherErrorUiModel(errorEventState, showGoBackButton)
            else -> genericErrorUiModel(
                errorEventState, errorEventState.isHandled, showGoBackButton = showGoBackButton
            )
        }
    }

    /**
     * Generates the specific playback error UI model.
     */
    private fun getPlaybackResolverUiModel(errorEventState: ErrorEventState, showGoBackButton: Boolean): PlayerErrorUiModel {
        // Only the codes listed below get a dedicated model. Any other code in 10000..11000, such
        // as 10003, gets the generic model with isHandled left at its false default.
        val errorCode = errorEventState.errorCode

        return when (errorCode) {
            // Login required: the only button is the optional go-back, and no support URL is
            // passed.
            10000 -> PlayerErrorUiModel(
                errorCode = errorEventState.displayErrorCode,
                playbackSessionId = errorEventState.sessionId,
                errorTitleResId = R.string.psdk_beam_peo_player_error_login_message,
                errorMessageResId = R.string.psdk_beam_peo_player_error_login_message_extra_info,
                showButton = NoButton(showGoBackButton),
                isCasting = errorEventState.isCasting,
            )

            // Geoblocked content: a support URL for geo restrictions is passed, and no retry is
            // offered.
            10001 -> PlayerErrorUiModel(
                errorCode = errorEventState.displayErrorCode,
                playbackSessionId = errorEventState.sessionId,
                errorTitleResId = R.string.psdk_beam_peo_player_error_geoblocked,
                errorMessageResId = if (isTelevision) R.string.psdk_beam_peo_player_error_geoblocked_extra_info_tv
                 else R.string.psdk_beam_peo_player_error_geoblocked_extra_info,
                playerSupportUrlResId = R.string.psdk_beam_peo_player_support_url_geo_restrictions,
                showButton = NoButton(showGoBackButton),
                isCasting = errorEventState.isCasting,
            )

            // Codes 10002 and 10023 build identical models. The Retry button here becomes NoButton
            // when config disables retry for the stream mode.
            10002 -> PlayerErrorUiModel(
                errorCode = errorEventState.displayErrorCode,
                playbackSessionId = errorEventState.sessionId,
                errorTitleResId = R.string.psdk_beam_peo_player_error_content_not_found,
                errorMessageResId = R.string.psdk_beam_peo_player_error_content_not_found_info,
                showButton = getButtonState(
                    errorEventState,
                    Retry(showGoBackButton),
                    showGoBackButton
                ),
                isCasting = errorEventState.isCasting,
                supportSectionUiMode = SupportSectionUiMode.HIDE,
            )

            // Codes 10020 and 10019 share the blackout screen and its support URL.
            10020, 10019 -> PlayerErrorUiModel(
                errorCode = errorEventState.displayErrorCode,
                playbackSessionId = errorEventState.sessionId,
                errorTitleResId = R.string.psdk_beam_peo_player_error_blackout,
                errorMessageResId = if (isTelevision) R.string.psdk_beam_peo_player_error_blackout_extra_info_tv
                 else R.string.psdk_beam_peo_player_error_blackout_extra_info,
                playerSupportUrlResId = R.string.psdk_beam_peo_player_support_url_blackout,
                showButton = NoButton(showGoBackButton),
                isCasting = errorEventState.isCasting,
            )

            // The partner id comes from the failing request's API error body. It is null when that
            // body is missing or cannot be parsed.
            10025 -> PlayerErrorUiModel(
                errorCode = errorEventState.displayErrorCode,
                playbackSessionId = errorEventState.sessionId,
                errorTitleResId = R.string.psdk_beam_peo_player_error_concurrent_streams_content_segment_exceeded_message,
                errorMessageResId = R.string.psdk_beam_peo_player_error_concurrent_streams_content_segment_exceeded_message_extra_info,
                showButton = NoButton(showGoBackButton),
                isCasting = errorEventState.isCasting,
                partnerId = getPartnerId(errorEventState.error),
            )

            10023 -> PlayerErrorUiModel(
                errorCode = errorEventState.displayErrorCode,
                playbackSessionId = errorEventState.sessionId,
                errorTitleResId = R.string.psdk_beam_peo_player_error_content_not_found,
                errorMessageResId = R.string.psdk_beam_peo_player_error_content_not_found_info,
                showButton = getButtonState(
                    errorEventState,
                    Retry(showGoBackButton),
                    showGoBackButton
                ),
                isCasting = errorEventState.isCasting,
                supportSectionUiMode = SupportSectionUiMode.HIDE,
            )

            // getButtonState only gates Retry, so this case always shows Continue. It also carries
            // the partner id from the error body.
            10005 -> PlayerErrorUiModel(
                errorCode = errorEventState.displayErrorCode,
                playbackSessionId = errorEventState.sessionId,
                errorTitleResId = R.string.psdk_beam_peo_player_error_reauthentication_message,
                errorMessageResId = R.string.psdk_beam_peo_player_error_reauthentication_message_extra_info,
                showButton = getButtonState(
                    errorEventState,
                    Continue(showGoBackButton),
                    showGoBackButton
                ),
                isCasting = errorEventState.isCasting,
                partnerId = getPartnerId(errorEventState.error),
            )

            // Concurrent-stream limit: the concurrency support URL is passed, and there is no
            // retry button.
            10004 -> PlayerErrorUiModel(
                errorCode = errorEventState.displayErrorCode,
                playbackSessionId = errorEventState.sessionId,
                errorTitleResId = R.string.psdk_beam_peo_player_error_concurrent_streams,
                errorMessageResId = if (isTelevision) R.string.psdk_beam_peo_player_error_concurrent_streams_extra_info_tv
                 else R.string.psdk_beam_peo_player_error_concurrent_streams_extra_info,
                playerSupportUrlResId = R.string.psdk_beam_peo_player_support_url_concurrency,
                showButton = NoButton(showGoBackButton),
                isCasting = errorEventState.isCasting,
            )

            // Live event ended: only a title is set. No message resource or support URL is passed,
            // and the support section is hidden.
            10006 -> PlayerErrorUiModel(
                errorCode = errorEventState.displayErrorCode,
                playbackSessionId = errorEventState.sessionId,
                errorTitleResId = R.string.psdk_beam_peo_player_error_live_event_ended,
                showButton = NoButton(showGoBackButton),
                isCasting = errorEventState.isCasting,
                supportSectionUiMode = SupportSectionUiMode.HIDE,
            )

            // Live event not started: title and message are set, but no support URL is passed, and
            // the support section is hidden.
            10007 -> PlayerErrorUiModel(
                errorCode = errorEventState.displayErrorCode,
                playbackSessionId = errorEventState.sessionId,
                errorTitleResId = R.string.psdk_beam_peo_player_error_live_not_started_yet,
                errorMessageResId = R.string.psdk_beam_peo_player_error_live_not_started_yet_extra_info,
                showButton = NoButton(showGoBackButton),
                isCasting = errorEventState.isCasting,
                supportSectionUiMode = SupportSectionUiMode.HIDE,
            )

            else -> genericErrorUiModel(errorEventState, showGoBackButton = showGoBackButton)

        }
    }

    /**
     * Generates the specific DRM error UI model.
     */
    private fun getDrmErrorUiModel(errorEventState: ErrorEventState, showGoBackButton: Boolean): PlayerErrorUiModel {
        // Unlike the other family builders, both branches here forward isHandled, so DRM errors
        // keep the event's handled flag.
        return when (errorEventState.errorCode) {
            // Revoked device is the only DRM case that explicitly asks for SHOW_SUPPORT_URL.
            40009 -> PlayerErrorUiModel(
                errorCode = errorEventState.displayErrorCode,
                playbackSessionId = errorEventState.sessionId,
                errorTitleResId = R.string.psdk_beam_peo_player_error_drm_device_revoked,
                errorMessageResId = if (isTelevision) R.string.psdk_beam_peo_player_error_drm_device_revoked_extra_info_tv
                 else R.string.psdk_beam_peo_player_error_drm_device_revoked_extra_info,
                playerSupportUrlResId = R.string.psdk_beam_peo_player_support_url_drm_device_revoked,
                showButton = NoButton(showGoBackButton),
                isCasting = errorEventState.isCasting,
                isHandled = errorEventState.isHandled,
                supportSectionUiMode = SupportSectionUiMode.SHOW_SUPPORT_URL,
            )

            else -> PlayerErrorUiModel(
                errorCode = errorEventState.displayErrorCode,
                playbackSessionId = errorEventState.sessionId,
                errorTitleResId = R.string.psdk_beam_peo_player_error_drm_generic,
                errorMessageResId = if (isTelevision) R.string.psdk_beam_peo_player_error_drm_generic_extra_info_tv
                 else R.string.psdk_beam_peo_player_error_drm_generic_extra_info,
                playerSupportUrlResId = R.string.psdk_beam_peo_player_support_url_drm_restrictions,
                showButton = NoButton(showGoBackButton),
                isCasting = errorEventState.isCasting,
                isHandled = errorEventState.isHandled,
            )
        }
    }

    /**
     * Generates the specific other error UI model.
     */
    private fun getOtherErrorUiModel(errorEventState: ErrorEventState, showGoBackButton: Boolean): PlayerErrorUiModel {
        // Only 90000 is special-cased. Codes 90001 and 90002 reach the generic model through else,
        // with isHandled false.
        return when (errorEventState.errorCode) {
            // Mobile-network streaming not allowed: GoSettings passes through getButtonState
            // unchanged.
            90000 -> PlayerErrorUiModel(
                errorCode = errorEventState.displayErrorCode,
                playbackSessionId = errorEventState.sessionId,
                errorTitleResId = R.string.psdk_beam_peo_player_error_stream_over_wifi_only_allowed,
                errorMessageResId = if (isTelevision) R.string.psdk_beam_peo_player_error_stream_over_mobile_network_not_allowed_extra_info_tv
                 else R.string.psdk_beam_peo_player_error_stream_over_mobile_network_not_allowed_extra_info,
                playerSupportUrlResId = R.string.psdk_beam_peo_player_support_url_streaming_over_cellular,
                showButton = getButtonState(errorEventState, GoSettings(showGoBackButton), showGoBackButton),
                isCasting = errorEventState.isCasting,
            )

            else -> genericErrorUiModel(errorEventState, showGoBackButton = showGoBackButton)
        }
    }

    /**
     * isHandled defaults to false, so the family builders' else branches, which omit it, lose the
     * event's handled flag. The range dispatch passes it explicitly. The Retry button here is
     * still subject to the config gate.
     */
    private fun genericErrorUiModel(
        errorEventState: ErrorEventState,
        isHandled: Boolean = false,
        showGoBackButton: Boolean,
    ) = PlayerErrorUiModel(
        errorCode = errorEventState.displayErrorCode,
        playbackSessionId = errorEventState.sessionId,
        errorTitleResId = R.string.psdk_beam_peo_player_error_generic,
        errorMessageResId = if (isTelevision) R.string.psdk_beam_peo_player_error_generic_extra_info_tv
            else R.string.psdk_beam_peo_player_error_generic_extra_info,
        playerSupportUrlResId = R.string.psdk_beam_peo_player_support_url_other,
        showButton = getButtonState(
            errorEventState,
            Retry(showGoBackButton),
            showGoBackButton
        ),
        isCasting = errorEventState.isCasting,
        isHandled = isHandled,
        supportSectionUiMode = SupportSectionUiMode.SHOW_ERROR_CODE_AND_SESSION_ID,
    )

    /**
     * Fixed screen for code 39998: there is no retry button whatever the config says, and the
     * support section is hidden.
     */
    private fun networkConnectionLostErrorUiModel(
        errorEventState: ErrorEventState,
        showGoBackButton: Boolean
    ) = PlayerErrorUiModel(
        errorCode = errorEventState.displayErrorCode,
        playbackSessionId = errorEventState.sessionId,
        errorTitleResId = R.string.psdk_beam_peo_player_error_network_connection_lost_message,
        errorMessageResId = R.string.psdk_beam_peo_player_error_network_connection_lost_message_extra_info,
        showButton = NoButton(showGoBackButton),
        isCasting = errorEventState.isCasting,
        supportSectionUiMode = SupportSectionUiMode.HIDE,
    )

    /**
     * Used only for the config-driven PROBLEM_WITH_DEVICE_RESTART type. getButtonState returns
     * NoButton unchanged, so config cannot add a button here.
     */
    private fun restartDeviceErrorUiModel(
        errorEventState: ErrorEventState,
        isHandled: Boolean,
        showGoBackButton: Boolean,
    ) = PlayerErrorUiModel(
        errorCode = errorEventState.displayErrorCode,
        playbackSessionId = errorEventState.sessionId,
        errorTitleResId = R.string.psdk_beam_peo_player_error_decoder_fallback_failed_message,
        errorMessageResId = R.string.psdk_beam_peo_player_error_decoder_fallback_failed_message_extra_info,
        showButton = getButtonState(
            errorEventState,
            NoButton(showGoBackButton),
            showGoBackButton
        ),
        isCasting = errorEventState.isCasting,
        isHandled = isHandled,
    )

    /**
     * Only Retry is ever replaced, and only when config disables retry for the event's stream
     * mode. The go-back flag is kept. For example, Retry(true) with retry disabled becomes
     * NoButton(true), while GoSettings(false) is returned as is.
     */
    private fun getButtonState(errorEventState: ErrorEventState, desiredButtonState: ButtonState, showGoBackButton: Boolean) =
        if (desiredButtonState is Retry && FeatureConfigProvider.isRetryButtonOnErrorViewDisabled(errorEventState.streamMode)) {
            NoButton(showGoBackButton)
        } else {
            desiredButtonState
        }


    /**
     * Any exception thrown while decoding, such as malformed JSON or missing required fields, is
     * swallowed, and the partner id becomes null.
     */
    @Suppress("TooGenericExceptionCaught")
    private fun getPartnerId(error: Exception?): String? {
        try {
            // The error's cause must be a BoltApiResponseException with a non-null body. That body
            // is decoded as BoltPlaybackApiError, and only the first entry in errors is used. An
            // empty errors list, a null meta or a null at any other step yields null.
            return ((error?.cause as? NetworkResponseException.BoltApiResponseException)?.body?.let { body ->
                json.decodeFromString(BoltPlaybackApiError.serializer(), body).errors.firstOrNull()
            })?.meta?.partnerId
        } catch (e: Exception) {
            // Do nothing
        }
        // Reached only when decoding threw.
        return null
    }
}
