/*
 * Supplies a fixed error message describing a failure while processing events.
 */
package app.events2

object ProcessingErrorMessage : () -> String {
  override fun invoke(): String {
    return "Exception while processing events"
  }
}
