/*
 * Lambda touches DispatcherRegistry.INSTANCE, forcing its initialization, then returns
 * SchedulerHolder.shared.
 */
package injection

import dispatch.DispatcherRegistry
import scheduling.SchedulerHolder

internal inline val SharedStateProvider: () -> Any
    get() = {
        DispatcherRegistry.INSTANCE
        SchedulerHolder.shared
    }
