/*
 * Describes failures that occur before any response arrives: timeouts, unresolved hosts and
 * refused connections, each tied to the request URL. Every subclass passes its cause's message up
 * as its own message, so the message is null when no cause is given.
 */
package com.ralranex.beam.network.error

sealed class NetworkRequestException(
    override val url: String,
    override val message: String?,
    override val cause: Throwable? = null
) : RuntimeException(message, cause), NetworkTransactionException {

    /**
     * As a data class, equality and copy use only url, cause and timeoutMillis.
     */
    data class RequestTimeoutException(
        override val url: String,
        override val cause: Throwable? = null,
        val timeoutMillis: Long?
    ) : NetworkRequestException(url, cause?.message, cause)

    data class SocketTimeoutException(
        override val url: String,
        override val cause: Throwable? = null,
        val timeoutMillis: Long?
    ) : NetworkRequestException(url, cause?.message, cause)

    data class UnknownHostException(
        override val url: String,
        override val cause: Throwable? = null
    ) : NetworkRequestException(url, cause?.message, cause)

    data class ConnectException(
        override val url: String,
        override val cause: Throwable? = null
    ) : NetworkRequestException(url, cause?.message, cause)
}
