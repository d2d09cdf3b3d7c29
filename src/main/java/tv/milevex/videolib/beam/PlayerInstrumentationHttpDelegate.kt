/*
 * Serves the player instrumentation reporter's HTTP needs by routing its GET and POST calls
 * through the shared NetworkClient. Both methods request the body as a String, describing it with
 * a ResponseTypeInfo built from typeOf<String>(), and map a successful NetworkResponse to the
 * delegate's Response. A failed request stays a failed Result, since Result.map only transforms
 * success values.
 */
package tv.milevex.videolib.beam

import com.veltavo.player.instrumentation.InstrumentationReporterSinkNetwork
import com.ralranex.beam.network.client.NetworkClient
import com.ralranex.beam.network.request.Request
import com.ralranex.beam.network.response.ResponseTypeInfo
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf

class PlayerInstrumentationHttpDelegate(private val networkClient: NetworkClient) :
    InstrumentationReporterSinkNetwork.HttpDelegate {

    override suspend fun getHttpResponse(
        url: String,
        headers: Map<String, String>?
    ): Result<InstrumentationReporterSinkNetwork.HttpDelegate.Response> =
        networkClient.requestInternal<String>(
            request = Request(
                method = Request.HttpMethod.GET,
                path = url,
                headers = headers
            ),
            info = typeOf<String>().let { stringType ->
                ResponseTypeInfo(
                    String::class,
                    stringType.javaType,
                    stringType
                )
            }
        ).map {
            // Only the status code and content travel on, and the response URL and headers are
            // dropped.
            InstrumentationReporterSinkNetwork.HttpDelegate.Response(
                it.statusCode,
                it.content
            )
        }

    /**
     * Mirrors getHttpResponse but uses POST and sends body as the request body, with headers that
     * may be null passed to the Request unchanged.
     */
    override suspend fun sendHttpPost(
        url: String,
        body: String,
        headers: Map<String, String>?
    ): Result<InstrumentationReporterSinkNetwork.HttpDelegate.Response> =
            networkClient.requestInternal<String>(
                request = Request(
                    method = Request.HttpMethod.POST,
                    path = url,
                    headers = headers,
                    body = body
                ),
                info = typeOf<String>().let { stringType ->
                    ResponseTypeInfo(
                        String::class,
                        stringType.javaType,
                        stringType
                    )
                }
            ).map {
                InstrumentationReporterSinkNetwork.HttpDelegate.Response(
                    it.statusCode,
                    it.content
                )
            }
}
