/*
 * Returns the second element of a pair cast to a set, so a non-set second element throws
 * ClassCastException.
 */
package app.events2

object PairToSetMapper : (Pair<*, *>) -> Set<*> {
  override fun invoke(pair: Pair<*, *>): Set<*> {
    return pair.second as Set<*>
  }
}
