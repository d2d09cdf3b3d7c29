/*
 * Lazily supplies a fixed error message about posting legacy state.
 */
package state.sync

object LegacyStateErrorMessage : () -> String {
    override fun invoke(): String = "Error posting legacy state"
}
