/*
 * Picks a conversion by kind: kind 0 hands a string to tu.h.c, and other kinds turn a number into
 * a state-sync-time metric.
 */
package engine

import metrics.Metric

internal class ValueMapper(private val kind: Int) : (Any) -> Any {

    override fun invoke(value: Any): Any =
        when (kind) {
            0 -> tu.h.c(value as String)
            else -> Metric.stateSyncTime((value as Number).toLong())
        }

    companion object {
        val STRING_TO_SOURCE = ValueMapper(0)
        val LONG_TO_METRIC = ValueMapper(1)
    }
}
