/*
 * Predicate that is true only when a pair's first element equals key.
 */
package engine

class KeyMatcher(val key: String) : (Pair<*, *>) -> Boolean {
    override fun invoke(pair: Pair<*, *>) = key == pair.first
}
