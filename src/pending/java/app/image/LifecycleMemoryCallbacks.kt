/*
 * The owner is held weakly, and ComponentCallbacksHandler acts on that owner's cache according to
 * the system trim level. ActivityCallbacks is registered only by trims in the UI_HIDDEN range when
 * the scale factor is not 1.0. On the next activity start it unregisters itself and reapplies
 * c(d()) to the cache. Every entry point takes the same monitor. Any handler that finds the owner
 * collected calls release, which runs once and clears the reference.
 */
package app.image

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import java.lang.ref.WeakReference

/** Shrinks or restores the owner's memory cache in response to system memory callbacks. */
class LifecycleMemoryCallbacks(
    owner: j7.n_2
) {
    val ownerRef = WeakReference(owner)
    val activityCallbacks = ActivityCallbacks(owner)
    val componentCallbacks = ComponentCallbacksHandler()

    var detached = false
    var context: Context? = null

    @Synchronized
    fun release() {
        // The detached flag makes release run only once; nested calls from handlers that already
        // hold the lock return here.
        if (detached) return
        detached = true

        // onContextReady runs before the reference is cleared. This way the activity callbacks are
        // unregistered and the cache gets c(d()) while the owner is still reachable.
        context?.let { ctx ->
            activityCallbacks.onContextReady(ctx)
            ctx.unregisterComponentCallbacks(componentCallbacks)
        }
        ownerRef.clear()
    }

    inner class ComponentCallbacksHandler : ComponentCallbacks2 {
        override fun onConfigurationChanged(configuration: Configuration) {
            synchronized(this@LifecycleMemoryCallbacks) {
                if (ownerRef.get() == null) {
                    this@LifecycleMemoryCallbacks.release()
                }
            }
        }

        override fun onLowMemory() {
            // TRIM_MEMORY_COMPLETE (80) lands in the first branch, which clears the cache.
            onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
        }

        override fun onTrimMemory(level: Int) {
            synchronized(this@LifecycleMemoryCallbacks) {
                val owner = ownerRef.get()

                if (owner == null) {
                    this@LifecycleMemoryCallbacks.release()
                    return
                }

                val settings = owner.a

                // Levels are checked from the highest. BACKGROUND (40) and above clear the cache,
                // UI_HIDDEN (20) to 39 scale it, and RUNNING_LOW (10) to 19 halve it through f(a()
                // / 2). Lower levels, such as 5, do nothing.
                when {

                    level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND -> {
                        owner.c()?.clear()
                    }

                    level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> {
                        activityCallbacks.run {
                            val ctx = settings.a
                            val factor = scaleFactor

                            if (factor != 1.0) {
                                (ctx.applicationContext as Application)
                                    .registerActivityLifecycleCallbacks(activityCallbacks)

                                val newOwner = ownerRef.get()

                                if (newOwner != null) {
                                    newOwner.c()?.let {
                                        // With a factor of 0.5 and d() = 100, this calls c(50).
                                        it.c((it.d() * factor).toLong())
                                    }
                                } else {
                                    release()
                                }
                            }
                        }
                    }

                    level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW -> {
                        owner.c()?.let {
                            it.f(it.a() / 2)
                        }
                    }
                }
            }
        }
    }

    inner class ActivityCallbacks(owner: j7.n_2) : DefaultActivityLifecycleCallbacks {
        /**
         * Read once from the value keyed by j7.l_2.d. When that value is absent the factor is 1.0,
         * which turns off both the scaling and the restoring.
         */
        val scaleFactor: Double =
            ((owner.a.b.n.a.get(j7.l_2.d) ?: 1.0) as Number).toDouble()

        override fun onActivityStarted(activity: Activity) {
            onContextReady(activity)
        }

        fun onContextReady(context: Context) {
            if (scaleFactor != 1.0) {
                (context.applicationContext as Application).unregisterActivityLifecycleCallbacks(this)

                val owner = ownerRef.get()

                if (owner == null) {
                    this@LifecycleMemoryCallbacks.release()
                    return
                }

                owner.c()?.let {
                    it.c(it.d())
                }
            }
        }
    }
}
