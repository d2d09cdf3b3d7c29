/*
 * The instance dispatches each compose event it is told about. As a one-argument converter it
 * casts its input to Container.Item. As a two-argument visitor it lets pickSeekingEvent choose
 * between two timeline events. The companion adds static helpers for hash arithmetic, string
 * joining and running checks over several values. Nothing here holds state, so the helpers depend
 * only on their arguments.
 */
package hashing

import binding.ViewBindingFinder
import com.veltavo.adtech.core.coordinator.observables.pickSeekingEvent
import com.veltavo.adtech.core.modules.events.TimelineContextStreamEvent
import com.google.android.gms.internal.atv_ads_framework.q0_2
import com.google.android.gms.internal.cast.oa_2
import functions.Converter
import functions.Visitor
import kotlin.jvm.internal.i0_2
import model.Container
import runtime.ComposeRuntime

class HashTextUtils : Visitor<Any, Any, Any>, Converter<Any, Any>, ComposeRuntime.Listener {

    override fun onEvent(event: ComposeRuntime.Event, runtime: ComposeRuntime) {
        event.dispatch()
    }

    /**
     * The cast is the only work done: the object comes back unchanged, and anything other than a
     * Container.Item throws ClassCastException.
     */
    override fun apply(obj: Any): Any = obj as Container.Item

    override fun apply(first: Any, second: Any): Any =
        pickSeekingEvent(first as TimelineContextStreamEvent, second as TimelineContextStreamEvent)

    companion object {
        @JvmStatic
        fun sumHash(h: Int, mult: Int, extra: Int): Int = q0_2.s(h) + mult + extra

        // With h 1, mult 31 and str "a" (hash code 97), the result is (97 + 1) * 31 = 3038; the
        // arithmetic wraps silently on Int overflow.
        @JvmStatic
        fun combineHash(h: Int, mult: Int, str: String): Int = (str.hashCode() + h) * mult

        @JvmStatic
        fun formatKey(sum: Int, max: Int, prefix: String, suffix: String): String {
            // Parts are joined in the order prefix, sum, suffix, max, so sum 3, max 9, prefix "["
            // and suffix "/" give "[3/9".
            return prefix + sum + suffix + max
        }

        @JvmStatic
        fun concatStrings(
            builder: StringBuilder,
            s1: String,
            s2: String,
            s3: String,
            s4: String,
        ): String {
            // The builder is only appended to and never cleared, so any content it already holds
            // stays at the front of the returned string.
            builder.append(s1)
            builder.append(s2)
            builder.append(s3)
            builder.append(s4)
            return builder.toString()
        }

        @JvmStatic
        fun appendClassName(ref: i0_2, requestedClass: Class<*>, builder: StringBuilder): String {
            builder.append(ref.b(requestedClass))
            return builder.toString()
        }

        @JvmStatic
        fun checkAll(first: Int, second: Int, third: Int, fourth: Int, fifth: Int) {
            ViewBindingFinder.check(first)
            ViewBindingFinder.check(second)
            ViewBindingFinder.check(third)
            ViewBindingFinder.check(fourth)
            ViewBindingFinder.check(fifth)
        }

        @JvmStatic
        fun sumCastHash(h: Int, mult: Int, extra: Int): Int = oa_2.c(h) + mult + extra
    }
}
