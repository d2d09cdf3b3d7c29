package contentnegotiation

import io.ktor.http.HttpStatusCode as StatusCode
import io.ktor.http.content.OutgoingContent as OutgoingBody
import io.ktor.utils.io.ByteReadChannel as b0_2
import kotlin.reflect.KClass

object DirectTypes {
    /**
     * A contains check matches exact classes only, not subclasses.
     */
    val directTypes: Set<KClass<*>> = setOf(
        ByteArray::class,
        String::class,
        StatusCode::class,
        b0_2::class,
        OutgoingBody::class
    )
}
