/*
 * Maps an SdkConfiguration to its g field and, as a container factory, returns the scheduled
 * executor read from ExecutorsRegistrar.c, casting it on every call.
 */
package app.scheduling

import com.google.firebase.concurrent.ExecutorsRegistrar
import com.permutive.android.config.api.model.SdkConfiguration
import el.d_2
import el.w
import java.util.concurrent.ScheduledExecutorService
import xu.o_2

class ExecutorProvider : d_2<ScheduledExecutorService>, o_2<SdkConfiguration, Any?> {

    /**
     * Only the g field of the configuration is returned, and the rest of it is not used.
     */
    override fun apply_2(it: SdkConfiguration): Any? = it.g

    // Hands out the shared scheduled executor held by the registrar.
    override fun d(container: w): ScheduledExecutorService =
        ExecutorsRegistrar.c.get() as ScheduledExecutorService
}
