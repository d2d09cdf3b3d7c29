/*
 * Builds one of two services depending on kind. A kind of 0 gives a ThirdPartyDataTracker built
 * from a SessionScope, and any other value gives a NetworkConnectivityMonitor built from an
 * SdkCore.
 */
package app.session

import network2.NetworkConnectivityMonitor
import thirdparty.ThirdPartyDataTracker

internal class ServiceFactory(private val kind: Int, private val source: Any) : () -> Any {
    override fun invoke() =
        when (kind) {
            0 -> source.let {
                // The source must have the type that matches kind, otherwise this cast throws
                // ClassCastException.
                it as SessionScope

                ThirdPartyDataTracker(
                    it.database.thirdPartyDataDao(),
                    it.thirdPartyDataApi,
                    it.userIdProvider,
                    it.configProvider,
                    it.errorReporter
                )
            }
            else -> source.let {
                it as SdkCore

                NetworkConnectivityMonitor(it.context, it.errorReporter)
            }
        }
}
