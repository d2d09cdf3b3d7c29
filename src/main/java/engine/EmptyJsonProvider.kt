/*
 * Returns an empty JSON object text, which QueryEngine uses as a fallback.
 */
package engine

internal class EmptyJsonProvider : () -> String {
    override operator fun invoke(): String {
        return "{}"
    }
}
