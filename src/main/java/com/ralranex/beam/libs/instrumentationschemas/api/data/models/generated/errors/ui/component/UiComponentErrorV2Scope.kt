/*
 * Serializable set of three error scopes, where each entry's value string equals its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component

import kotlinx.serialization.Serializable

@Serializable
enum class UiComponentErrorV2Scope(val value: String) {
    USER_FACING("USER_FACING"),
    RECOVERABLE("RECOVERABLE"),
    BACKGROUND("BACKGROUND");
}
