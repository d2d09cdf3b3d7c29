/*
 * Executes Beam requests over a Ktor HttpClient. A Beam Request is mapped to a Ktor builder, its
 * body is logged, the builder is sent, and the Ktor response is mapped back into a Beam
 * NetworkResponse. All of this runs on the provider's io dispatcher, and any Exception is returned
 * as a failed Result instead of being thrown.
 */
package tv.milevex.videolib.beam

import com.ralranex.beam.BeamLogger
import com.ralranex.beam.network.client.NetworkClient
import com.ralranex.beam.network.request.Request
import com.ralranex.beam.network.response.NetworkResponse
import com.ralranex.beam.network.response.ResponseTypeInfo

import io.ktor.client.HttpClient
import io.ktor.client.request.request

import kotlinx.coroutines.withContext

class BeamNetworkClient(
    private val httpClient: HttpClient,
    private val requestMapper: BeamNetworkRequestToKtorMapper,
    private val responseMapper: KtorResponseToBeamMapper,
    private val dispatcherProvider: DispatcherProvider,
) : NetworkClient() {

    override suspend fun <T> executeRequest(
        request: Request<T>,
        info: ResponseTypeInfo,
    ): Result<NetworkResponse<T>> =
        withContext(dispatcherProvider.io) {
            try {
                val bradaViaBuilder = requestMapper.map(request)
                BeamLogger.delegate.d(bradaViaBuilder.body.toString())
                val ktorResponse = httpClient.request(bradaViaBuilder)
                val response = responseMapper.map<T>(ktorResponse, info)
                Result.success(response)
            } catch (exception: Exception) {
                Result.failure(exception)
            }
        }

    /**
     * No setup is needed, so initialization always succeeds.
     */
    override suspend fun initialize(): Result<Unit> {
        return Result.success(Unit)
    }
}
