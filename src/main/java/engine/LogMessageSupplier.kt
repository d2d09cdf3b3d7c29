/*
 * Returns one of two fixed log messages chosen by kind. The companion holds a shared instance of
 * each.
 */
package engine

internal class LogMessageSupplier(private val kind: Int) : () -> String {

    override fun invoke(): String =
        when (kind) {
            0 -> "Error retrieving script"
            else -> "StateSyncManager - update user"
        }

    companion object {
        val SCRIPT_ERROR = LogMessageSupplier(0)
        val UPDATE_USER = LogMessageSupplier(1)
    }
}
