/*
 * One comparator serves three orderings chosen by the constructor value a. Value 0 delegates to
 * the static comparison on m_2.j_2, value 1 orders ranked entries, and any other value orders
 * layered nodes.
 */
package androidx.media3.exoplayer.trackselection

import layout.LayeredNode
import ranking.RankedEntry
import java.util.Comparator

class n_2(@JvmField val a: Int) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        when (a) {
            0 -> return m_2.j_2.c(o1 as m_2.j_2, o2 as m_2.j_2)
            1 -> {
                o1 as RankedEntry
                o2 as RankedEntry
                // Entries sort by ascending rank, and equal ranks fall back to label order: two
                // entries of rank 2 labelled "b" and "a" come out as "a", "b".
                val byRank = o1.rank.compareTo(o2.rank)
                if (byRank == 0) {
                    return o1.label.compareTo(o2.label)
                }
                return byRank
            }
            else -> {
                o1 as LayeredNode
                o2 as LayeredNode
                val depth1 = o1.placement.layer.depth
                val depth2 = o2.placement.layer.depth
                // Nodes on the same layer depth keep their placeOrder() order; otherwise the
                // smaller depth sorts first.
                if (depth1 == depth2) {
                    return o1.placeOrder().compareTo(o2.placeOrder())
                }
                return depth1.compareTo(depth2)
            }
        }
    }
}
