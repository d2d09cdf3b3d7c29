/*
 * Pairs a user id with a session id, with equality and hashing from both fields and a toString
 * that prints both.
 */
package app.events2

data class UserIdAndSessionId(val userId: String, val sessionId: String) {

  override fun toString(): String {
    return "UserIdAndSessionId(userId=$userId, sessionId=$sessionId)"
  }
}
