/*
 * Holds a fixed, read-only set of class references that callers can test a type against by
 * membership.
 */
package contentnegotiation

import io.ktor.http.HttpStatusCode as StatusCode
import io.ktor.http.content.OutgoingContent as OutgoingBody
import io.ktor.utils.io.ByteReadChannel
import kotlin.reflect.KClass

object DirectTypes {
    val directTypes: Set<KClass<*>> = setOf(
        ByteArray::class,
        String::class,
        StatusCode::class,
        ByteReadChannel::class,
        OutgoingBody::class
    )
}
