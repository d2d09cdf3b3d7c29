/*
 * Holds a workspace id with its repository and network helpers, and exposes one subject as its
 * channel. fetchEndpointData wraps the endpoint call for that id with a response mapper, workspace
 * error handling and a callback that holds this source.
 */
package engine

import callbacks.IndexedResponseMapper
import com.veltavo.adtech.common.network.IndexedNetworkCallback
import config.ConfigProvider
import org.jetbrains.annotations.NotNull
import network2.NetworkErrorHandler
import repository.RepositoryAdapter

class WorkspaceSyncSource(
    @NotNull val workspaceId: String,
    @NotNull val repository: RepositoryAdapter,
    @NotNull val configProvider: ConfigProvider,
    @NotNull val networkErrorHandler: NetworkErrorHandler,
    @NotNull val endpoint: Function1<String, Any?>,
) : ChannelProvider {

    /**
     * Built once at construction from repository.get(), with StringTrimmer.TRIMMER passed to b.
     */
    @NotNull
    var cachedValue: h7.f_2<String> = h7.h.b(repository.get()).b(StringTrimmer.TRIMMER)

    @NotNull
    val workspaceIdSubject: tv.a_2<String> = androidx.core.app.z_2.e("create()")

    /**
     * workspaceIdSource and channel both return the same object as workspaceIdSubject.
     */
    @NotNull
    val workspaceIdSource: tv.a_2<String> = workspaceIdSubject

    @NotNull
    override val channel: tv.a_2<String>
        get() = workspaceIdSource

    fun fetchEndpointData(): hv.e_2<*> {
        // The endpoint result must be a tu.t_2, otherwise the cast throws.
        val response = endpoint(workspaceId) as tu.t_2<*>
        val responseMapper = IndexedResponseMapper(5)
        val mappedResponse: tu.t_2<*> = hv.m_2(response, responseMapper)
            .e(networkErrorHandler.handleErrors(WorkspaceErrorMessage.INSTANCE))
        val callback = IndexedNetworkCallback(6, this)
        return hv.e_2(mappedResponse, callback)
    }
}
