/*
 * Supplies an RxJava Function that accepts only positive integers, plus static helpers that
 * concatenate strings, add four strings to a set and mix a hash value.
 */
package app.support

import com.ralranex.adtech.common.Position
import java.util.HashSet
import io.reactivex.functions.Function

class CommonHelpers : Function<Int, Boolean> {

    /**
     * Only values strictly above zero pass, so 0 and every negative input give false.
     */
    override fun apply(it: Int): Boolean = it > 0

    companion object {

        /**
         * Int arithmetic wraps on overflow; for example, if the Position hash were 3, seed 2 and
         * factor 31 give (2 + 3) * 31 = 155.
         */
        @JvmStatic
        fun hashCombine(baseHash: Long, seed: Int, factor: Int) =
            (seed + Position(baseHash).hashCode()) * factor

        /**
         * Capacity only presizes the buffer, and a longer result still grows it; a null argument
         * is appended as the text "null".
         */
        @JvmStatic
        fun buildString(
            initialText: String?,
            capacity: Int,
            second: String?,
            third: String?,
            fourth: String?
        ): StringBuilder =
            StringBuilder(capacity).append(initialText).append(second).append(third).append(fourth)

        @JvmStatic
        fun concatPair(prefix: String?, suffix: String?): StringBuilder =
            StringBuilder().append(prefix).append(suffix)

        @JvmStatic
        fun addStrings(
            target: HashSet<String?>,
            first: String?,
            second: String?,
            third: String?,
            fourth: String?
        ) {
            // HashSet drops duplicates and accepts null, so the set grows by zero to four entries.
            target.add(first)
            target.add(second)
            target.add(third)
            target.add(fourth)
        }
    }
}
