/*
 * Returns an empty set on each call; UserSegmentsUpdateTask passes it to h7.h.a alongside the
 * mapped segment result.
 */
package app.events2

object EmptyResultSupplier : () -> Set<*> {
  override fun invoke(): Set<*> {
    return emptySet<Any>()
  }
}
