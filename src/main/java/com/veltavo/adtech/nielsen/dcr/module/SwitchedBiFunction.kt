/*
 * Packs two unrelated two-argument functions into one class, chosen by the integer selector fixed
 * at construction. Selector 0 passes both arguments to NielsenDCRModule.initializeStream. Any
 * other selector treats the receiver as a list of delimiter strings and searches the first
 * argument from the index given in the second, yielding the match position and delimiter length,
 * or null. All casts are unchecked, so a wrong mix of selector, receiver and argument types fails
 * only when the function is called.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.core.modules.events.LoadedInitStreamData
import com.veltavo.adtech.core.modules.events.LoadedMetadata

class SwitchedBiFunction<T1, T2, R>(private val selector: Int, private val receiver: Any?) :
    (T1, T2) -> R {
    override fun invoke(p1: T1, p2: T2): R {
        return when (selector) {
            0 -> (receiver as NielsenDCRModule).initializeStream(
                p1 as LoadedInitStreamData,
                p2 as LoadedMetadata
            ) as R


            else -> {
                val delimiters = receiver as List<String>
                val sequence = p1 as CharSequence
                val startIndex = p2 as Int
                // Finds the first delimiter at or after startIndex and yields its index and length
                val match: Pair<Int, String>? = if (delimiters.size == 1) {
                    // With a single delimiter the search is a plain indexOf, so "a,b" searched for
                    // "," from 0 gives index 1.
                    val delimiter = delimiters.single()
                    val index = sequence.indexOf(delimiter, startIndex)
                    if (index >= 0) Pair(index, delimiter) else null
                } else {
                    var found: Pair<Int, String>? = null
                    // The range includes the length itself, so at that last position only an empty
                    // delimiter can match; a negative start is raised to 0, and an empty delimiter
                    // list never matches.
                    val indices: IntProgression = startIndex.coerceAtLeast(0)..sequence.length
                    if (sequence is String) {
                        for (index in indices) {
                            // At each index the delimiters are tried in list order, and the
                            // earliest index wins. For example, [",", ";"] over "a;b,c" from 0
                            // stops at index 1 on ";". At a single index the first listed
                            // delimiter wins, so with ["a", "ab"] the match has length 1.
                            val matching = delimiters.firstOrNull {
                                it.regionMatches(0, sequence, index, it.length, false)
                            }
                            if (matching != null) {
                                found = Pair(index, matching)
                                break
                            }
                        }
                    } else {
                        for (index in indices) {
                            val matching = delimiters.firstOrNull {
                                it.regionMatches(0, sequence, index, it.length, false)
                            }
                            if (matching != null) {
                                found = Pair(index, matching)
                                break
                            }
                        }
                    }
                    found
                }
                // Only the matched delimiter's length is kept, not its text.
                match?.let { pair ->
                    Pair(pair.first, pair.second.length)
                } as R
            }

        }
    }
}
