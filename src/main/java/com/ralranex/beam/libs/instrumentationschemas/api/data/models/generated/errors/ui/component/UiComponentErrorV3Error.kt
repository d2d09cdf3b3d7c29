package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
public class UiComponentErrorV3Error private constructor(
    /**
     * Determines the lifecycle event for when the error occurred. Valid enum values:
     * 
     * * `INITIALIZATION`
     * * `PAINT`
     * * `UPDATE`
     * * `INACTIVE`
     * * `RESUME`
     * * `TEARDOWN`
     * 
     */
    public val classification: UiComponentErrorV3Classification,
    public val scope: UiComponentErrorV3Scope = UiComponentErrorV3Scope.TECHNICAL_UNEXPECTED,
    /**
     * Has a max length of 3000 characters.
     */
    public val binaryImages: String? = null,
    /**
     * The error message. Has a max length of 125 characters.
     */
    public val message: String? = null,
    /**
     * Has a max length of 3000 characters.
     */
    public val stackTrace: String? = null,
) {
  /**
   * The id is drawn from the shared uuidProvider once, at construction. Replacing the provider
   * affects only instances built afterwards.
   */
  internal val id: String = uuidProvider.newUuid()

  public companion object {
    internal const val BINARYIMAGES_MAX_LENGTH: Int = 3000

    internal const val MESSAGE_MAX_LENGTH: Int = 125

    internal const val STACKTRACE_MAX_LENGTH: Int = 3000

    internal var uuidProvider: UuidProvider = defaultUuidProvider

    // The constructor is private, so code creates instances here. Over-long text is cut rather
    // than rejected: a 200-character message keeps its first 125. Nulls pass through unchanged.
    public operator fun invoke(
      classification: UiComponentErrorV3Classification,
      scope: UiComponentErrorV3Scope = UiComponentErrorV3Scope.TECHNICAL_UNEXPECTED,
      binaryImages: String? = null,
      message: String? = null,
      stackTrace: String? = null,
    ): UiComponentErrorV3Error = UiComponentErrorV3Error(
      classification,
      scope,
      binaryImages?.take(BINARYIMAGES_MAX_LENGTH),
      message?.take(MESSAGE_MAX_LENGTH),
      stackTrace?.take(STACKTRACE_MAX_LENGTH),
    )
  }
}
