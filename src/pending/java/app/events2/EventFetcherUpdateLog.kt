/*
 * Builds a value chosen by kind on each call. Kind 0 gives a log line with the size of a cached
 * events list, and any other kind gives an AliasStorageHolder wrapping the session scope's alias
 * storage value.
 */
package app.events2

import app.alias.AliasStorageHolder
import app.session.SessionScope

class EventFetcherUpdateLog(val kind: Int, val arg: Any) : () -> Any {
  override fun invoke(): Any =
    when (this.kind) {
      0 ->
          "EventFetcher - update user (total cached events - ${(this.arg as List<*>).size})"

      else ->
          AliasStorageHolder((this.arg as SessionScope).aliasStorage.value)
    }
}
