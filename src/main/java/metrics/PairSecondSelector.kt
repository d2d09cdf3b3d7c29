/*
 * Function that casts its argument to a Pair and returns the second element as a nullable Int.
 */
package metrics

class PairSecondSelector : Function1<Any, Any?> {
    companion object {
        val SECOND_SELECTOR = PairSecondSelector()
    }

    override fun invoke(value: Any): Any? = (value as Pair<*, *>).second as Int?
}
