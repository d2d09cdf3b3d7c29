/*
 * Represents a resolve outcome: Success carries a Playable, while Error carries an error code and
 * an optional cause, HTTP context and message.
 */
package com.veltavo.player.common.models

import com.veltavo.player.common.errors.ApiErrorCode

sealed class ResolverResult {
    /**
     * Abstract so callers can read the metadata without checking the subclass.
     */
    abstract val playbackInfoRequestMetadata: PlaybackInfoRequestMetadata?

    data class Success(
        val playable: Playable,
        override val playbackInfoRequestMetadata: PlaybackInfoRequestMetadata? = null
    ) : ResolverResult()

    data class Error(
        val apiErrorCode: ApiErrorCode = ApiErrorCode.UnknownApiError(""),
        val error: Throwable? = null,
        val httpErrorContext: HTTPErrorContext? = null,
        val message: String? = null,
        override val playbackInfoRequestMetadata: PlaybackInfoRequestMetadata? = null
    ) : ResolverResult()
}
