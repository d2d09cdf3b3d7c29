/*
 * Suspends the calling coroutine until a Lifecycle is at least STARTED, and returns at once when
 * it already is.
 */
package app.image

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.suspendCancellableCoroutine

object LifecycleAwaiter {

    @JvmStatic
    suspend fun Lifecycle.awaitStarted() {
        if (currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }

        var observer: StartResumeObserver? = null

        try {
            suspendCancellableCoroutine<Unit> { continuation ->
                val startObserver = StartResumeObserver(continuation)
                observer = startObserver
                addObserver(startObserver)
            }
        } finally {
            // This runs on resume, cancellation or failure, so the observer does not stay
            // registered.
            observer?.let { removeObserver(it) }
        }
    }
}
