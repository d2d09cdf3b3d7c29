/*
 * Converts a raw response body into the requested type. It reads the response's content type and
 * picks a charset from the request's Accept-Charset header. It then keeps the plugin's
 * registrations whose matcher accepts that content type and hands the body to their converters. It
 * returns without calling proceedWith if any of these is missing: a content type, a b0_2 body
 * whose requested type is not ignored, a matching converter, or a result.
 */
package contentnegotiation

import client.ClientCall
import conversion.deserialize
import http.HeaderEntry
import http.HeaderLists
import http.QualityOrder
import http.contentTypeOf
import http.parseHeaderValue
import io.ktor.utils.io.b0_2
import java.nio.charset.Charset
import pipeline.Stage
import response.TypedBody

class InstallResponseContinuation(private val negotiation: NegotiationPlugin) {
    suspend fun invoke(pipeline: Stage, subject: TypedBody) {
        val typeInfo = subject.typeInfo
        val body = subject.body

        val contentType = contentTypeOf((pipeline.context as ClientCall).response()) ?: return

        val headers = (pipeline.context as ClientCall).request().headers()
        val defaultCharset = Charsets.UTF_8
        HeaderLists.values
        // First accepted charset by quality that is supported; "*" selects the default
        val charset = parseHeaderValue(headers.get("Accept-Charset"))
            .sortedWith(QualityOrder<HeaderEntry>())
            .firstNotNullOfOrNull { entry ->
                when {
                    entry.value == "*" -> defaultCharset
                    // isSupported guards forName, so a legal but unknown charset name is skipped
                    // and the next entry is tried.
                    Charset.isSupported(entry.value) -> Charset.forName(entry.value)
                    else -> null
                }
            } ?: defaultCharset

        val result = when (body) {
            is b0_2 -> {
                if (negotiation.ignoredTypes.contains(typeInfo.type)) {
                    null
                } else {
                    // filter keeps registration order, so deserialize receives every matching
                    // converter in the order it was registered.
                    val converters = negotiation.registrations.filter { it.matcher.matches(contentType) }.map { it.converter }
                    if (converters.isEmpty()) {
                        null
                    } else {
                        deserialize(converters, body, typeInfo, charset)
                    }
                }
            }

            else -> null
        } ?: return

        pipeline.proceedWith(TypedBody(typeInfo, result))
    }
}
