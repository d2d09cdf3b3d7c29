/*
 * Holds small stateless callbacks for reactive chains, plus static helpers for strings and colors.
 * kind matters only in apply; test and accept behave the same for every kind. The companion
 * functions write into the builder or map passed to them and keep nothing themselves.
 */
package app.adapters

import android.graphics.Color

import ads.bootstrap.SessionWorker

import java.io.IOException
import java.util.HashMap

import mediautil.ItemConsumer

import retrofit2.HttpException

import routing.RouteEntry

import rxcompletion.DoneCompletion
import rxcompletion.FailedCompletion
import rxfunctions.ValueCondition
import rxfunctions.ValueMapper
import rxinternal.Checks

import timing.TimedValue

import transforms.Transform

class ReactiveHelper(val kind: Int) : ItemConsumer, ValueMapper, ValueCondition, Transform {

    override fun test(o: Any?): Boolean {
        val list = o as List<*>
        // True for any non-empty list, whatever kind is. With kind 3 it serves as the filter that
        // drops empty usage batches.
        return !list.isEmpty()
    }

    override fun accept(o: Any?) {
        val worker = o as SessionWorker
        worker.stop()
    }

    override fun apply(o: Any?): Any? {
        return when (kind) {
            2 -> {
                val e = o as Throwable
                // Example: an IOException or an HTTP error response becomes a normal completion,
                // so the chain ends quietly, while an IllegalStateException is passed on as a
                // failed completion.
                if (e is IOException || e is HttpException) {
                    DoneCompletion.INSTANCE
                } else {
                    Checks.requireNonNull(e, "error is null")
                    FailedCompletion(e)
                }
            }

            4 -> {
                val entry = o as RouteEntry
                val content = entry.content()
                content.javaClass.getSimpleName()
            }

            else -> {
                val timedValue = o as TimedValue
                // Example: 1500 stays 1500. Only the one value just above Long.MIN_VALUE becomes
                // 0; other negative values are returned as they are.
                val b = timedValue.timeUs
                // A missing time is reported as zero.
                if (b == -9223372036854775807L) 0L else b
            }
        }
    }

    companion object {
        @JvmStatic
        fun appendAndBuild(builder: StringBuilder, text: String?, suffix: Char): String {
            builder.append(text)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun putRgbColor(r: Int, g: Int, b: Int, s: HashMap<String, Int>, key: String?) {
            val rgb: Int = Color.rgb(r, g, b)
            s.put(key!!, rgb)
        }

        @JvmStatic
        fun appendIntFields(
            builder: StringBuilder,
            first: Int,
            separator: String?,
            second: Int,
            suffix: String?,
        ) {
            builder.append(first)
            builder.append(separator)
            builder.append(second)
            builder.append(suffix)
        }

        @JvmStatic
        fun appendBooleanFields(
            builder: StringBuilder,
            id: Boolean,
            currentSessionId: String?,
            isBootstrapping: Boolean,
            brand: String?,
        ) {
            val stringBuilder: StringBuilder = builder.append(id)
            val stringBuilder2: StringBuilder = stringBuilder.append(currentSessionId)
            val stringBuilder3: StringBuilder = stringBuilder2.append(isBootstrapping)
            val stringBuilder4: StringBuilder = stringBuilder3.append(brand)
        }
    }
}
