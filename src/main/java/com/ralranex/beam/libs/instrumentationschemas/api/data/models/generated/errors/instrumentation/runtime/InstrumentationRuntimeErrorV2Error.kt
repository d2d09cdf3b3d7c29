package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

// This is an auto-generated, do not edit.
@Serializable
class InstrumentationRuntimeErrorV2Error private constructor(
    val classification: InstrumentationRuntimeErrorV2Classification,
    val message: String,
    val scope: InstrumentationRuntimeErrorV2Scope = InstrumentationRuntimeErrorV2Scope.BACKGROUND,
    val binaryImages: String? = null,
    val stackTrace: String? = null
) {
    internal val id: String = uuidProvider.newUuid()

    companion object {
        const val BINARYIMAGES_MAX_LENGTH: Int = 3000

        const val MESSAGE_MAX_LENGTH: Int = 125

        const val STACKTRACE_MAX_LENGTH: Int = 3000

        internal var uuidProvider: UuidProvider =
            defaultUuidProvider

        operator fun invoke(
            classification: InstrumentationRuntimeErrorV2Classification,
            message: String,
            scope: InstrumentationRuntimeErrorV2Scope = InstrumentationRuntimeErrorV2Scope.BACKGROUND,
            binaryImages: String? = null,
            stackTrace: String? = null
        ): InstrumentationRuntimeErrorV2Error = InstrumentationRuntimeErrorV2Error(
            classification = classification,
            message = message.take(MESSAGE_MAX_LENGTH),
            scope = scope,
            binaryImages = binaryImages?.take(BINARYIMAGES_MAX_LENGTH),
            stackTrace = stackTrace?.take(STACKTRACE_MAX_LENGTH)
        )
    }
}
