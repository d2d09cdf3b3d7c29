/*
 * Adapts a Kotlin function into a Callable, so the single source is created only when the call
 * runs.
 */
package app.events2

import io.reactivex.SingleSource
import java.util.concurrent.Callable

internal class SourceCallable(val f: () -> SingleSource<*>) : Callable<SingleSource<*>> {
    override fun call(): SingleSource<*> {
        return f()
    }
}
