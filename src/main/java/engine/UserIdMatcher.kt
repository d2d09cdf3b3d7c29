/*
 * Tests a pair's nullable first element against the stored user id, and two nulls count as a
 * match.
 */
package engine

internal class UserIdMatcher(
    private val userId: String?
) : Function1<Pair<String?, Any>, Boolean> {
    override operator fun invoke(it: Pair<String?, Any>): Boolean {
        return it.first == userId
    }
}
