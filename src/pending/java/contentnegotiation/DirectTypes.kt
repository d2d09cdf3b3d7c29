package contentnegotiation

import content.OutgoingBody
import http.StatusCode
import io.ktor.utils.io.b0_2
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
