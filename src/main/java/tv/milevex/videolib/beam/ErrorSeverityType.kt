/*
 * Defines five singleton severity levels that an error event can carry.
 */
package tv.milevex.videolib.beam

sealed class ErrorSeverityType {
  object Debug : ErrorSeverityType()
  object Info : ErrorSeverityType()
  object Warn : ErrorSeverityType()
  object Error : ErrorSeverityType()
  object Fatal : ErrorSeverityType()
}
