/*
 * Adapts the instrumentation sink's HTTP client to the player-wide HttpDelegate interface,
 * forwarding GET and POST calls and converting their responses.
 */
package com.veltavo.player.delegates

import com.veltavo.player.instrumentation.InstrumentationReporterSinkNetwork
import com.veltavo.player.network.HttpDelegate

internal class InstrumentationReporterSinkNetworkCompatHttpDelegate(
    private val httpDelegate: InstrumentationReporterSinkNetwork.HttpDelegate
) : HttpDelegate<Unit> {
    override suspend fun sendHttpGet(
        url: String,
        headers: Map<String, String>?,
        options: Unit?
    ): Result<HttpDelegate.Response> {
        // The options are Unit and are ignored. A failed Result passes through map unchanged, and
        // on success only the status code and body are copied.
        return httpDelegate.getHttpResponse(url, headers)
            .map {
                HttpDelegate.Response(
                    it.statusCode,
                    it.body
                )
            }
    }

    override suspend fun sendHttpPost(
        url: String,
        body: String,
        headers: Map<String, String>?,
        options: Unit?
    ): Result<HttpDelegate.Response> {
        return httpDelegate.sendHttpPost(url, body, headers)
            .map {
                HttpDelegate.Response(
                    it.statusCode,
                    it.body
                )
            }
    }
}
