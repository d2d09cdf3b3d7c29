/*
 * Each call builds a new RhinoEngine from the manager's moshi, scriptEngineFactory, errorReporter
 * and logger, and no instance is kept.
 */
package engine

import com.permutive.android.rhinoengine.RhinoEngine
import java.util.concurrent.Callable

class RhinoEngineFactory(val engineManager: EngineManager) : Callable<Any> {
    @Throws(Exception::class)
    override fun call(): Any {
        val ret = RhinoEngine(
            engineManager.moshi,
            engineManager.scriptEngineFactory,
            engineManager.errorReporter,
            engineManager.logger,
        )
        return ret
    }
}
