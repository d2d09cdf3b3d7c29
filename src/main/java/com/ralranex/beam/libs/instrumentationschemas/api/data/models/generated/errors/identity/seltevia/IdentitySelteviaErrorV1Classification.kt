/*
 * Enumerates the kinds of issue that can occur while communicating with Seltevia, from
 * initialization and data exchange through user challenges to script errors, as a serializable
 * enum.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia

import kotlinx.serialization.Serializable

/**
 * The type of issue that occurred while trying to communicate with Seltevia
 */
@Serializable
public enum class IdentitySelteviaErrorV1Classification(public val `value`: String) {
    /**
     * Every entry's value string repeats its constant name exactly.
     */
    INIT_FAILED("INIT_FAILED"),
    DATA_EXCHANGE_FAILED("DATA_EXCHANGE_FAILED"),
    USER_CHALLENGE_FAILED("USER_CHALLENGE_FAILED"),
    USER_CHALLENGE_WARNING("USER_CHALLENGE_WARNING"),
    APP_WEBVIEW_DISABLED("APP_WEBVIEW_DISABLED"),
    USER_CHALLENGE_CANCELLED("USER_CHALLENGE_CANCELLED"),
    USER_CHALLENGE_ERROR("USER_CHALLENGE_ERROR"),
    SCRIPT_ERROR("SCRIPT_ERROR"),
}
