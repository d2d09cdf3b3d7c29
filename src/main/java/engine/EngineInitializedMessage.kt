/*
 * Returns a fixed message text saying the engine was initialised.
 */
package engine

internal class EngineInitializedMessage : () -> String {
    override operator fun invoke(): String {
        return "Initialized engine..."
    }
}
