/*
 * Describes one HTTP call: method, path, optional headers, query, body, policies, timeouts and a
 * per-attempt retry rule; the configuration lambda runs after these are stored and may call
 * setBody.
 */
package com.ralranex.beam.network.request

import com.ralranex.beam.network.response.ResponseTypeInfo
import com.ralranex.beam.network.retry.RetryConfiguration
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * An HTTP request. [requestConfiguration] is applied to the new instance on construction.
 */
data class Request<T>(
        val method: HttpMethod,
        val path: String,
        val headers: Map<String, String>? = null,
        val queryParameters: Map<String, String?>? = null,
        @JvmField var body: Any? = null,
        val policies: Set<RequestPolicy>? = null,
        val requestTimeoutMillis: Long? = null,
        val socketTimeoutMillis: Long? = null,
        val retryConfig: ((attemptNumber: Int, cause: Throwable) -> RetryConfiguration)? = null,
        val requestConfiguration: (Request<T>.() -> Unit)? = null,
) {
    /**
     * Outside the constructor, so equals, hashCode and copy ignore it; declared above init so its
     * null initializer runs before the configuration lambda can set it.
     */
    var bodyType: ResponseTypeInfo? = null
    init {
        requestConfiguration?.invoke(this)
    }

    enum class HttpMethod {
        GET, DELETE, PATCH, POST, PUT
    }

    // Stores the body together with its reified type information.
    @OptIn(ExperimentalStdlibApi::class)
    inline fun <reified BodyType : Any> setBody(body: BodyType) {
        this.body = body
        // Types come from the call site's static type: a body held as Any records Any.
        bodyType = ResponseTypeInfo(BodyType::class, typeOf<BodyType>().javaType, typeOf<BodyType>())
    }
}
