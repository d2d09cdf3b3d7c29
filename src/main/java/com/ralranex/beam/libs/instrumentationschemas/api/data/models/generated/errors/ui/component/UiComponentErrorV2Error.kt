package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

/**
 * Metadata of the runtime error that is thrown while rendering the page.
 *
 * @property classification The error classification.
 * @property scope Scope of the error.
 * @property message An error message.
 * @property stackTrace A stack trace. If symbolicated stack trace is available, send the symbolicated stack trace. It also should be sent for release builds.
 */
@Serializable
public class UiComponentErrorV2Error private constructor(
  public val classification: UiComponentErrorV2Classification,
  public val scope: UiComponentErrorV2Scope = UiComponentErrorV2Scope.USER_FACING,
  public val message: String? = null,
  public val stackTrace: String? = null
) {
    /**
     * Assigned a fresh UUID per instance from whatever uuidProvider holds at construction time.
     */
    internal val id: String = uuidProvider.newUuid()

    public companion object {
        public const val MESSAGE_MAX_LENGTH: Int = 125

        public const val STACKTRACE_MAX_LENGTH: Int = 3000

        // Replacing this affects only instances created afterwards.
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        // Called like a constructor, and because the real constructor is private, this is where
        // every instance gets truncated. A 200-character message keeps its first 125 characters;
        // null stays null.
        public operator fun invoke(
          classification: UiComponentErrorV2Classification,
          scope: UiComponentErrorV2Scope = UiComponentErrorV2Scope.USER_FACING,
          message: String? = null,
          stackTrace: String? = null
        ): UiComponentErrorV2Error = UiComponentErrorV2Error (
          classification = classification,
          scope = scope,
          message = message?.take(MESSAGE_MAX_LENGTH),
          stackTrace = stackTrace?.take(STACKTRACE_MAX_LENGTH)
        )
    }
}
