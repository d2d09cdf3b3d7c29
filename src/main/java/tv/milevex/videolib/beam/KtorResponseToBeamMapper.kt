/*
 * Converts a Ktor HttpResponse into a NetworkResponse, decoding the body as the type given by
 * ResponseTypeInfo and copying the status code, headers and request URL alongside it. For any
 * target other than String, the element class is registered with the lazily created JSON:API
 * converter before the body is read, and String targets are read as raw text.
 */
package tv.milevex.videolib.beam

import com.ralranex.beam.network.response.NetworkResponse
import com.ralranex.beam.network.response.ResponseTypeInfo
import com.github.jasminb.jsonapi.ResourceConverter
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.request
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class KtorResponseToBeamMapper(private val jsonApiResourceConverter: Lazy<ResourceConverter>) {

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun <T> map(call: HttpResponse, info: ResponseTypeInfo): NetworkResponse<T> {
        val hydratedResponseObject = if (info.type != String::class) {
            val kotlinMpTypeInfo = info.toKtorTypeInfo()
            val javaClassType = JsonAPIType(info.reifiedType).type
            jsonApiResourceConverter.value.registerType(javaClassType)
            // The nullable read can yield null content, which the unchecked cast to T at the
            // return passes through unchanged.
            call.call.bodyNullable(kotlinMpTypeInfo)
        } else {
            val stringType = typeOf<String>()
            call.call.body(TypeInfo(String::class, stringType.javaType, stringType)) as String
        }

        val _statusCode = call.status.value

        val finalHeaders = mutableMapOf<String, String>()
        // A header with several values becomes one comma-joined string, so two Accept values a and
        // b give "a,b".
        call.headers.entries().map { (key, value) -> key to value }.toMap().forEach { (key, values) ->
            finalHeaders[key] = values.joinToString(separator = ",")
        }

        val url = call.request.url.toString()

        return NetworkResponse<T>(
            url = url,
            statusCode = _statusCode,
            headers = finalHeaders,
            content = hydratedResponseObject as T
        )
    }

    private fun ResponseTypeInfo.toKtorTypeInfo() = TypeInfo(type, reifiedType, kotlinType)
}
