/*
 * Returns a pair's first element cast to Int, through one shared instance.
 */
package app.events2

internal class PairFirstSelector : (Pair<*, *>) -> Int {
    override fun invoke(pair: Pair<*, *>): Int = pair.first as Int
    companion object {
        val FIRST = PairFirstSelector()
    }
}
