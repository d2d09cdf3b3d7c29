/*
 * Converts a Beam Request into a Ktor HttpRequestBuilder. It normalizes the path and translates
 * the HTTP method. It appends the non-null query parameters and headers, attaches the body with
 * its runtime type info, and stores the request's policies as an attribute. Before a body whose
 * class is not String is set, that class is registered with a lazily created json:api
 * ResourceConverter.
 */
package tv.milevex.videolib.beam

import com.ralranex.beam.network.request.Request
import com.ralranex.beam.network.request.RequestPolicy

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.util.AttributeKey
import io.ktor.util.reflect.TypeInfo

class BeamNetworkRequestToKtorMapper(
    private val jsonApiResourceConverter: Lazy<com.github.jasminb.jsonapi.ResourceConverter>,
) {

    companion object {

        /**
         * Attribute key under which the request's policies are stored on the Ktor request.
         */
        val REQUEST_POLICIES_ATTRIBUTE_KEY = AttributeKey<Set<RequestPolicy>>("RequestPolicies")
    }

    fun <T> map(
        param: Request<T>,
    ): HttpRequestBuilder {
        val builder = HttpRequestBuilder()

        val path = if (param.path.contains("://") || param.path.startsWith("/")) {
            param.path
        } else {
            "/${param.path}"
        }
        builder.url(path)

        builder.method = toKtorHttpMethod(httpMethod = param.method)

        // Entries with null values are skipped, and other values are added through toString, so 5
        // becomes "5". Headers below follow the same rule.
        param.queryParameters?.forEach { entry ->
            val parameterValue = entry.value
            parameterValue?.let {
                builder.url.parameters.append(entry.key, parameterValue.toString())
            }
        }

        param.headers?.forEach { entry ->
            val headerValue = entry.value

            headerValue?.let {
                builder.headers.append(entry.key, headerValue.toString())
            }
        }

        param.body?.let {
            val requestBodyClass = it::class
            // Only non-String body classes are handed to the json:api converter.
            if (requestBodyClass != String::class) {
                // Reading value creates the converter the first time a non-String body is mapped.
                jsonApiResourceConverter.value.registerType(requestBodyClass.java)
            }
            builder.setBody(it, getBodyKtorTypeInfo(it))
        }

        val policiesAttribute = REQUEST_POLICIES_ATTRIBUTE_KEY
        // The policies attribute is put on every built request, as an empty set when the request
        // has none.
        val policiesValue = param.policies ?: emptySet()
        builder.attributes.put(policiesAttribute, policiesValue)

        return builder
    }

    private fun toKtorHttpMethod(httpMethod: Request.HttpMethod): HttpMethod {
        return when (httpMethod) {
            Request.HttpMethod.POST -> HttpMethod.Post
            Request.HttpMethod.PUT -> HttpMethod.Put
            Request.HttpMethod.GET -> HttpMethod.Get
            Request.HttpMethod.DELETE -> HttpMethod.Delete
            Request.HttpMethod.PATCH -> HttpMethod.Patch
        }
    }

    /**
     * The TypeInfo comes from the body's runtime class, not from T, and it carries a null Kotlin
     * type.
     */
    private fun <T : Any> getBodyKtorTypeInfo(body: T): TypeInfo {
        val kClass = body::class
        val javaClass = body.javaClass

        return TypeInfo(kClass, javaClass, null)
    }
}
