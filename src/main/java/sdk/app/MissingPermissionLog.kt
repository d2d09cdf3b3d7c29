/*
 * Builds a log message naming an Android permission the SDK needs and points to AndroidManifest.
 */
package sdk.app

import kotlin.jvm.functions.Function0

internal class MissingPermissionLog(private val permission: String) : Function0<Any> {
    override fun invoke(): Any = "The Braze SDK requires the permission $permission. Check your AndroidManifest."
}
