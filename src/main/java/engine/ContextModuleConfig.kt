/*
 * Kind 0 casts both value and context to String and returns whether they are equal. Any other kind
 * adds an Application singleton to the given Koin module.
 */
package engine

import android.app.Application
import android.content.Context
import org.koin.core.module.Module
import org.koin.dsl.binds

class ContextModuleConfig(private val kind: Int, private val context: Any) : (Any?) -> Any {

    override fun invoke(value: Any?): Any =
        when (kind) {
            0 -> value as String == context as String
            else -> {
                val module = value as Module
                val androidContext = context as Context
                // The context must really be an Application or the cast throws. One instance is
                // bound under both Context and Application.
                module.single<Application> { androidContext as Application } binds arrayOf(Context::class, Application::class)
                Unit
            }
        }
}
