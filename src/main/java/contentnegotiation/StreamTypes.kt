/*
 * Holds a set with only InputStream's class; contains matches that exact class, not subclasses.
 */
package contentnegotiation

import java.io.InputStream
import kotlin.reflect.KClass

object StreamTypes {
    val streamTypes: Set<KClass<*>> = setOf(
        InputStream::class
    )
}
