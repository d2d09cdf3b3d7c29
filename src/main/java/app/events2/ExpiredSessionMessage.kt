/*
 * Supplies a fixed log message used when the session id has expired.
 */
package app.events2

object ExpiredSessionMessage : Function0<String> {
  override fun invoke(): String {
    return "SESSION: Refresh session id - expired"
  }
}
