/*
 * RxJava mapping from a connectivity status to a boolean meaning online.
 */
package engine

import io.reactivex.functions.Function
import network.NetworkConnectivityProvider

internal class ConnectedStatusMapper(private val kind: Int) : Function<NetworkConnectivityProvider.Status, Boolean> {

    override fun apply(status: NetworkConnectivityProvider.Status): Boolean =
        when (kind) {
            // Every status except NOT_CONNECTED maps to true, so any other state counts as online.
            0 -> status != NetworkConnectivityProvider.Status.NOT_CONNECTED
            else -> status != NetworkConnectivityProvider.Status.NOT_CONNECTED
        }
}
