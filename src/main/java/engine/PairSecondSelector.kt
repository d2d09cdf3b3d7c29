/*
 * Stateless selector that returns the second string of a string pair.
 */
package engine

internal object PairSecondSelector : Function1<Pair<String, String>, String> {
    override operator fun invoke(it: Pair<String, String>): String {
        return it.second
    }
}
