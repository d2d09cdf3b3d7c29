/*
 * Ignores the fetched list and always returns the same log message.
 */
package app.events2

object FetchedEventsMessage : Function1<List<*>?, String> {
  override fun invoke(events: List<*>?): String {
    return "Fetched events"
  }
}
