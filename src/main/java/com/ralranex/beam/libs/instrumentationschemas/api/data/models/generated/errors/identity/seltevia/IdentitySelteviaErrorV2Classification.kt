/*
 * Enumerates the classifications a Seltevia error can carry, each serializable by
 * kotlinx.serialization under its plain constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia

import kotlinx.serialization.Serializable

/**
 * Classification of the error.
 *
 */
@Serializable
public enum class IdentitySelteviaErrorV2Classification(public val `value`: String) {
    /**
     * Each constant's value repeats its own name, so value matches the name-based form that
     * kotlinx.serialization writes by default.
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
