/*
 * Returns a fixed message text saying the engine was created.
 */
package engine

internal class EngineCreatedMessage : () -> String {
    override operator fun invoke(): String {
        return "Created engine..."
    }
}
