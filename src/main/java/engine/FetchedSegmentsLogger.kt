/*
 * Maps any input string to one fixed log message and ignores the input.
 */
package engine

object FetchedSegmentsLogger : (String) -> String {

    override fun invoke(value: String): String = "Fetched segment information"
}
