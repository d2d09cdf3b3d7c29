package tv.milevex.videolib.beam

import com.ralranex.beam.network.response.NetworkResponse
import com.ralranex.beam.network.response.ResponseTypeInfo
import eg.i
import mu.a_2
import mu.b_2
import zt.c_2
import zt.f_2
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class KtorResponseToBeamMapper(private val jsonApiResourceConverter: Lazy<i>) {

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun <T> map(call: c_2, info: ResponseTypeInfo): NetworkResponse<T> {
        // Only non-String bodies pass their element class to the converter before being read.
        val hydratedResponseObject = if (info.type != String::class) {
            val kotlinMpTypeInfo = info.toKtorTypeInfo()
            // Reading type throws if the reified type was not a class or a single-argument generic
            // of one.
            val javaClassType = JsonAPIType(info.reifiedType).type
            jsonApiResourceConverter.value.n(javaClassType)
            call.b().a(kotlinMpTypeInfo)
        } else {
            val stringType = typeOf<String>()
            call.b().a(b_2.a(String::class, stringType.javaType, stringType)) as String
        }

        val _statusCode = call.f().a

        val finalHeaders = mutableMapOf<String, String>()
        // Multi-valued headers collapse into one entry, e.g. values "a" and "b" become "a,b".
        call.a().b().map { (key, value) -> key to value }.toMap().forEach { (key, values) ->
            finalHeaders[key] = values.joinToString(separator = ",")
        }

        val url = f_2.c(call).url.h

        // The content cast to T is unchecked, so a mismatch appears only where the caller uses it.
        return NetworkResponse<T>(
            url = url,
            statusCode = _statusCode,
            headers = finalHeaders,
            content = hydratedResponseObject as T
        )
    }

    private fun ResponseTypeInfo.toKtorTypeInfo() = a_2(type, reifiedType, kotlinType)
}
