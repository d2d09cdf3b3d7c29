/*
 * Turns a comma-separated string of integers back into a list.
 */
package data.serialization

object IntListUtils {
    @JvmStatic
    fun parseIntList(flattenedList: String): List<Int> =
        if (flattenedList == "") emptyList()
        else flattenedList.splitToSequence(",").map { it.toInt() }.toList()
}
