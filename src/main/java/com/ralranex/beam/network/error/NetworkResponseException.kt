/*
 * Describes failures carried by a received HTTP response, keeping the URL, the status code and the
 * raw body text. The open generic subclass takes its message from its required cause, while the
 * Bolt subclass composes one from a BoltApiError. Both share url through
 * NetworkTransactionException.
 */
package com.ralranex.beam.network.error

sealed class NetworkResponseException(
    override val url: String,
    open val status: Int,
    open val body: String,
    override val message: String?,
    override val cause: Throwable? = null
) : RuntimeException(message, cause), NetworkTransactionException {

    companion object {
        const val HTTP_SERVER_ERROR_FROM = 500
        const val HTTP_SERVER_ERROR_UNTIL = 599
    }

    open class GenericResponseException(
        override val url: String,
        override val status: Int,
        override val body: String,
        override val cause: Throwable
    ) : NetworkResponseException(url, status, body, cause.message, cause)

    /**
     * The message uses the HTTP status rather than boltError.status, and nulls appear as text: id
     * "a1", code "E1", status 422 and a null detail give "BoltApiError - id: a1 code: E1 status:
     * 422 detail: null".
     */
    class BoltApiResponseException(
        val boltError: BoltApiError,
        override val url: String,
        override val status: Int,
        override val body: String,
        override val cause: Throwable
    ) :
        NetworkResponseException(
            url,
            status,
            body,
            "BoltApiError - id: ${boltError.id} code: ${boltError.code} status: $status detail: ${boltError.detail}",
            cause
        ) {
        data class BoltApiError(
            val id: String?,
            val code: String,
            val status: String?,
            val detail: String?,
        )
    }
}
