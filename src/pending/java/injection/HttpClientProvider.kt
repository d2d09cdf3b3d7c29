/*
 * Supplies a lambda that builds a new HttpClient on every call, with connect, read and write
 * timeouts each taken from a 90-second duration checked by Timeouts.
 */
package injection

import http.HttpClient
import java.util.concurrent.TimeUnit
import timeouts.Timeouts

internal inline val HttpClientProvider: () -> Any
    get() = {
        HttpClient(HttpClient.HttpClientBuilder().apply {
            connectTimeoutMillis = Timeouts.checkDuration(90L, TimeUnit.SECONDS)
            readTimeoutMillis = Timeouts.checkDuration(90L, TimeUnit.SECONDS)
            writeTimeoutMillis = Timeouts.checkDuration(90L, TimeUnit.SECONDS)
        })
    }
