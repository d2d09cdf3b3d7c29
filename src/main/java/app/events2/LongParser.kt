/*
 * Parses a decimal string into a Long, throwing on malformed input.
 */
package app.events2

object LongParser : Function1<String, Long> {
  override fun invoke(v: String): Long {
    return v.toLong()
  }
}
