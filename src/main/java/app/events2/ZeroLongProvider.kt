/*
 * Supplies zero as the default value wherever a nullable Long provider is needed.
 */
package app.events2

object ZeroLongProvider : Function0<Long?> {
  override fun invoke(): Long {
    return 0
  }
}
