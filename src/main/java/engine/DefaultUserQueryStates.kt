/*
 * Supplies a fixed default: an empty string paired with an empty list.
 */
package engine

internal class DefaultUserQueryStates : () -> Pair<String, List<String>> {
    override operator fun invoke(): Pair<String, List<String>> {
        return Pair("", emptyList())
    }
}
