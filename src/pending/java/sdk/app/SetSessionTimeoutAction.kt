package sdk.app

import com.braze.Braze
import kotlin.jvm.functions.Function0

internal class SetSessionTimeoutAction(private val braze: Braze, private val timeout: Long) : Function0<Unit> {
    override fun invoke() {
        (braze.udm as UserDependencyManager).sessionTimeoutManager.setSessionTimeout(timeout)
    }
}
