/*
 * Lists two error scopes; each constant's value matches its serial name, so the JSON form and the
 * value property agree.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class UiRouteErrorV1Scope(val value: String) {
    @SerialName("USER_FACING")
    USER_FACING("USER_FACING"),

    @SerialName("RECOVERABLE")
    RECOVERABLE("RECOVERABLE"),
}
