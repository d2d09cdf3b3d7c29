/*
 * Returns a pair's second element as a Map, and throws if it is null or of another type.
 */
package engine

class PairMapExtractor() : Function1<Pair<*, *>, Map<*, *>> {
    companion object {
        val INSTANCE: PairMapExtractor = PairMapExtractor()
    }

    override fun invoke(p1: Pair<*, *>): Map<*, *> {
        val second: Any? = p1.second
        return second as Map<*, *>
    }
}
