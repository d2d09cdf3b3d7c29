/*
 * Lazily supplies a fixed error message about synchronising state.
 */
package state.sync

object SyncErrorMessage : () -> String {
    override fun invoke(): String = "Error synchronising state"
}
