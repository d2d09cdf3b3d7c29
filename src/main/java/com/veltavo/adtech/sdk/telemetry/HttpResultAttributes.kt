package com.veltavo.adtech.sdk.telemetry

interface HttpResultAttributes : HttpRequestAttributes {
    val result: HttpResult

    sealed interface HttpResult {
        /**
         * Marker type: NetworkError, ClientError and ServerError implement it, Success does not.
         */
        sealed interface Failure : HttpResult

        data class NetworkError(val throwable: Throwable) : Failure
        sealed class HttpResponse : HttpResult {
            abstract val code: Int

            companion object {
                /**
                 * E.g. 304 gives Success and 404 ClientError; 503, and also 100 or a negative
                 * code, fall to ServerError.
                 */
                fun fromCode(code: Int) =
                    when (code) {
                        // An HTTP response code between [200..<400] is treated as successful
                        in 200..<400 -> Success(code)
                        // An HTTP response code between [400..<500] is treated as a client error
                        in 400..<500 -> ClientError(code)
                        // Any other HTTP response code is treated as a server error
                        else -> ServerError(code)
                    }
            }
        }

        data class Success(override val code: Int) : HttpResponse()

        data class ClientError(override val code: Int) : HttpResponse(), Failure

        data class ServerError(override val code: Int) : HttpResponse(), Failure
    }
}
