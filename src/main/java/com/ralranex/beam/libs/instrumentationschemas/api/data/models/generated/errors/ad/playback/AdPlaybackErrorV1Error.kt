/*
 * Defines an ad playback error record that can only be created through the companion invoke, which
 * shortens the stack trace and message before calling the private constructor; each instance then
 * takes an id from the shared provider.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
public class AdPlaybackErrorV1Error private constructor(
  public val classification: AdPlaybackErrorV1Classification,
  public val scope: AdPlaybackErrorV1Scope = AdPlaybackErrorV1Scope.BACKGROUND,
  public val stackTrace: String,
  public val message: String? = null,
) {
  /**
   * Read once per instance at construction, so swapping uuidProvider only changes ids of instances
   * made afterwards.
   */
  internal val id: String = uuidProvider.newUuid()

  public companion object {
    // A 5000-character trace keeps its first 3000 characters; shorter ones pass through unchanged.
    public const val STACKTRACE_MAX_LENGTH: Int = 3000

    // A null message stays null; only non-null messages are cut.
    public const val MESSAGE_MAX_LENGTH: Int = 125

    internal var uuidProvider: UuidProvider = defaultUuidProvider

    // Truncates stackTrace and message to their maximum lengths.
    public operator fun invoke(
      classification: AdPlaybackErrorV1Classification,
      scope: AdPlaybackErrorV1Scope = AdPlaybackErrorV1Scope.BACKGROUND,
      stackTrace: String,
      message: String? = null,
    ): AdPlaybackErrorV1Error = AdPlaybackErrorV1Error(
      classification = classification,
      scope = scope,
      stackTrace = stackTrace.take(STACKTRACE_MAX_LENGTH),
      message = message?.take(MESSAGE_MAX_LENGTH),
    )
  }
}
