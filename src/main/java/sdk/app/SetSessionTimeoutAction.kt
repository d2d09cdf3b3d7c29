/*
 * When invoked, passes the stored timeout to a(timeout) on the v member of braze.udm, after
 * casting udm to UserDependencyManager.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package sdk.app

import bo.app.if0 as UserDependencyManager
import com.braze.Braze
import kotlin.jvm.functions.Function0

internal class SetSessionTimeoutAction(private val braze: Braze, private val timeout: Long) : Function0<Unit> {
    override fun invoke() {
        (braze.udm as UserDependencyManager).v.a(timeout)
    }
}
