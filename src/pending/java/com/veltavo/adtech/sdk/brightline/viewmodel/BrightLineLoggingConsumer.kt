/*
 * Forwards accepted values by kind. Kinds 0 and 1 and the default case go to static dispatch
 * helpers, each with target cast to the type that helper expects. Kind 2 logs a list through a
 * Logger2 target.
 */
package com.veltavo.adtech.sdk.brightline.viewmodel

import app.logging.Logger2
import app.network.ProcessingLogMessage
import app.network.ServiceProvider
import com.veltavo.adtech.core.coordinator.helpers.CoordinatorLambdaDispatcher
import com.veltavo.adtech.nielsen.dcr.module.IndexedFunction1Dispatcher
import com.veltavo.adtech.sdk.bolt.BoltSdkFunctionAdapter
import com.veltavo.mux.plugin.MuxPlugin
import com.veltavo.player.cast.CastManagerImpl
import xu.g_2

class BrightLineLoggingConsumer(
    val kind: Int,
    val target: Any?,
) : g_2 {

    override fun accept(value: Any?) {
        when (kind) {
            0 -> BrightLineViewModel.invokeDispatcher(target as IndexedFunction1Dispatcher, value)
            1 -> CastManagerImpl.acceptResolvedItem(target as BoltSdkFunctionAdapter, value)
            2 -> {
                val p = target as Logger2

                val trackingTypes = value as List<*>

                // log the header first, then one message per list item
                p.log(ProcessingLogMessage(0))

                // An empty list logs only the header message. Each element, nulls included,
                // becomes its own ServiceProvider message in list order.
                for (type in trackingTypes) {
                    p.log(ServiceProvider(0, type))
                }
            }
            else -> MuxPlugin.invokeDispatcher(target as CoordinatorLambdaDispatcher, value)
        }
    }
}
