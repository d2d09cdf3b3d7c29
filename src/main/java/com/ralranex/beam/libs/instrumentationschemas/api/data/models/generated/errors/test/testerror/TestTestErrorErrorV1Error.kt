/*
 * Holds a test error's classification, scope, optional message and optional stack trace, plus an
 * id from a swappable UUID provider. The constructor is private, so callers go through the
 * companion invoke, which truncates text first.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

/**
 * Version 1 of the Test error type.
 */
@Serializable
class TestTestErrorErrorV1Error private constructor(
    val classification: TestTestErrorErrorV1Classification = TestTestErrorErrorV1Classification.TEST_ERROR,
    val scope: TestTestErrorErrorV1Scope = TestTestErrorErrorV1Scope.BACKGROUND,
    val message: String? = null,
    val stackTrace: String? = null,
) {
    /**
     * Taken once at construction from the provider set at that moment, so later swaps leave
     * existing ids unchanged.
     */
    internal val id: String = uuidProvider.newUuid()

    companion object {
        // Internal and mutable so code in this module can replace the source of ids for all later
        // instances.
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        // A 200-character message keeps only its first 125 characters, a shorter one stays whole,
        // and null stays null.
        const val MESSAGE_MAX_LENGTH = 125
        const val STACKTRACE_MAX_LENGTH = 3000

        // Truncates message and stack trace to their maximum lengths.
        operator fun invoke(
            classification: TestTestErrorErrorV1Classification = TestTestErrorErrorV1Classification.TEST_ERROR,
            scope: TestTestErrorErrorV1Scope = TestTestErrorErrorV1Scope.BACKGROUND,
            message: String? = null,
            stackTrace: String? = null,
        ): TestTestErrorErrorV1Error = TestTestErrorErrorV1Error(
            classification = classification,
            scope = scope,
            message = message?.take(MESSAGE_MAX_LENGTH),
            stackTrace = stackTrace?.take(STACKTRACE_MAX_LENGTH),
        )
    }
}
