/*
 * Holds one runtime error with its classification, message, scope, optional stack trace and id.
 * The constructor is private, so code builds records through the companion invoke. That path cuts
 * the text fields to fixed lengths and takes each id from a replaceable UUID provider.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
class InstrumentationRuntimeErrorV1Error private constructor(

    val classification: InstrumentationRuntimeErrorV1Classification,

    val message: String,

    val scope: InstrumentationRuntimeErrorV1Scope = InstrumentationRuntimeErrorV1Scope.BACKGROUND,

    val stackTrace: String? = null,

    @Suppress("PropertyName")
    internal val id: String = uuidProvider.newUuid(),

) {

    companion object {

        /**
         * The id default reads this provider each time a record is built. Replacing it changes the
         * ids of every record created afterward.
         */
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        /**
         * For example, a 200-character message keeps only its first 125 characters. A null
         * stackTrace stays null and does not become an empty string.
         */
        operator fun invoke(
            classification: InstrumentationRuntimeErrorV1Classification,
            message: String,
            scope: InstrumentationRuntimeErrorV1Scope = InstrumentationRuntimeErrorV1Scope.BACKGROUND,
            stackTrace: String? = null,
        ) = InstrumentationRuntimeErrorV1Error(
            classification = classification,
            message = message.take(MESSAGE_MAX_LENGTH),
            scope = scope,
            stackTrace = stackTrace?.take(STACKTRACE_MAX_LENGTH),
        )

        /**
         * The limits count UTF-16 chars, because String.take counts chars.
         */
        const val MESSAGE_MAX_LENGTH = 125
        const val STACKTRACE_MAX_LENGTH = 3000
    }

}
