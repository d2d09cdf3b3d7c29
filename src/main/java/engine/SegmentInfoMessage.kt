/*
 * Ignores its string argument and always returns a fixed message about fetched segment
 * information.
 */
package engine

internal class SegmentInfoMessage : (String) -> String {
    override operator fun invoke(it: String): String {
        return "Fetched segment information"
    }
}
