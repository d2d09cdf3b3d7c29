package tv.milevex.videolib.beam

/**
 * An error event of a given [ErrorEventType] and [ErrorSeverityType],
 * carrying an error [code] and a [message].
 */
@Suppress("MaxLineLength")
sealed class ErrorEvent(val type: ErrorEventType, val severity: ErrorSeverityType, val code: String, val message: String) : Event {

  /**
   * An error event for internal use.
   */
  class Internal(type: ErrorEventType, severity: ErrorSeverityType, code: String, message: String = "") : ErrorEvent(type, severity, code, message)

  /**
   * An error event meant to be shown to the user.
   */
  class UserFacing(type: ErrorEventType, severity: ErrorSeverityType, code: String, message: String = "") : ErrorEvent(type, severity, code, message)
}
