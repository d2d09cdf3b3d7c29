/*
 * Wraps an engine failure cause, and its localized message includes the context string.
 */
package engine

internal class EngineExecutionException(
    val context: String,
    cause: Throwable
) : Throwable(cause) {

    override fun getLocalizedMessage(): String {
        return "Engine Execution error - context: $context"
    }
}
