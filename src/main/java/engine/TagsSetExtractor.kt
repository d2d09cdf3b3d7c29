/*
 * Returns the set half of a user-id-and-set pair, discarding the id.
 */
package engine

internal object TagsSetExtractor : (Pair<String, Set<Int>>) -> Set<Int> {

    override fun invoke(segments: Pair<String, Set<Int>>): Set<Int> = segments.second
}
