/*
 * Builds a value chosen by kind. Kind 0 gives a "Processed events" line joining the list through
 * TypeAndCastAdapterFactory.eventToString. Any other kind gives a new AliasStorage built from the
 * session scope's alias DAO, its identity and its error reporter.
 */
package app.events2

import app.alias.AliasStorage
import app.session.SessionScope

class ProcessedEventsLog(val kind: Int, val arg: Any) : () -> Any {
  /**
   * A new result is built on every call and nothing is cached.
   */
  override fun invoke(): Any =
    when (this.kind) {
      0 -> "Processed events - ${(this.arg as List<*>).joinToString(transform = TypeAndCastAdapterFactory.eventToString)}"

      else -> AliasStorage(
        (this.arg as SessionScope).dependencies.aliasDao(),
        (this.arg as SessionScope).sessionIdentity(),
        (this.arg as SessionScope).errorReporter
      )
    }
}
