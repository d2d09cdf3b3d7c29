/*
 * Returns a new pair of an empty string and an empty list on each call.
 */
package engine

internal class DefaultUserQueryStatesPair : () -> Pair<String, List<String>> {
    override operator fun invoke(): Pair<String, List<String>> {
        return Pair("", emptyList())
    }
}
