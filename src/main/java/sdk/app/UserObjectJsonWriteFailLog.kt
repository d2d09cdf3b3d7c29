/*
 * Builds a log message for a failed write to the user object JSON, showing the key and the value;
 * a null value prints as null.
 */
package sdk.app

class UserObjectJsonWriteFailLog(val key: String, val value: Any?) : () -> String {
    override fun invoke(): String = "Failed to write to user object json from prefs with key: [$key] value: [$value]"
}
