/*
 * Holds one UI component error's classification, scope, message and stack trace. Callers build it
 * through the companion's invoke, which shortens both text fields and gets an id from a provider
 * the module can swap.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component

import kotlinx.serialization.Serializable

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider

@Serializable
class UiComponentErrorV1Error private constructor(
    val classification: UiComponentErrorV1Classification,
    val scope: UiComponentErrorV1Scope = UiComponentErrorV1Scope.USER_FACING,
    val message: String? = null,
    val stackTrace: String? = null
) {
    // Each instance gets a fresh id from the current provider
    internal val id: String = uuidProvider.newUuid()

    companion object {
        // Replaceable within the module, e.g. for deterministic ids
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        // Shortens text before constructing: a 200-character message keeps its first 125
        // characters, and null stays null.
        operator fun invoke(
            classification: UiComponentErrorV1Classification,
            scope: UiComponentErrorV1Scope = UiComponentErrorV1Scope.USER_FACING,
            message: String? = null,
            stackTrace: String? = null
        ) = UiComponentErrorV1Error(
            classification,
            scope,
            message?.take(MESSAGE_MAX_LENGTH),
            stackTrace?.take(STACKTRACE_MAX_LENGTH)
        )

        // Limits are counted in UTF-16 chars by take. Shorter strings pass through unchanged.
        const val MESSAGE_MAX_LENGTH = 125
        const val STACKTRACE_MAX_LENGTH = 3000
    }
}
