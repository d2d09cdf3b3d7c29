/*
 * Groups a few callbacks picked by kind, with no target, and adds static string helpers that Java
 * can call through @JvmStatic.
 */
package app.adapters

import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.permutive.android.TriggersProviderImpl
import connectivity.ConnectivityProvider

/**
 * Runs one of several callbacks; [kind] picks the one to run.
 */
class TextUtilsAdapter(
    val kind: Int
) : sk.e_2<Any>, v3.h<Any, Any>, xu.o_2<Any, Any>, el.d_2<Any> {

    override fun accept(p1: Any) {
        (p1 as b6.h3_2).pause()
    }

    override fun apply(p1: Any): Any {
        return when (kind) {
            0 -> b4.k1_2(p1 as v3.d_2)
            4 -> TriggersProviderImpl.fromQueryStates(p1 as Pair<*, *>)
            // Kind 9 and any unlisted kind run the same test: true for every status except
            // NOT_CONNECTED.
            9 -> {
                val status = p1 as ConnectivityProvider.Status
                status != ConnectivityProvider.Status.NOT_CONNECTED
            }
            else -> {
                val status = p1 as ConnectivityProvider.Status
                status != ConnectivityProvider.Status.NOT_CONNECTED
            }
        }
    }

    override fun d(scope: el.w): Any {
        // Ignores scope and kind and returns whatever ExecutorsRegistrar.a supplies.
        return ExecutorsRegistrar.a.get()
    }

    companion object {
        @JvmStatic
        fun symbolFor(type: Int): String {
            // Only 1, 2 and 3 map to a symbol. Any other value, 0 included, throws
            // NullPointerException.
            return when (type) {
                1 -> ""
                2 -> ":"
                3 -> "*"
                else -> throw NullPointerException()
            }
        }

        @JvmStatic
        fun appendViewText(view: RecyclerView, builder: StringBuilder): String {
            builder.append(view.A())
            return builder.toString()
        }

        @JvmStatic
        fun concat(first: String, second: String): String =
            StringBuilder(first).append(second).toString()

        @JvmStatic
        fun appendBoth(builder: StringBuilder, first: String, second: String): String {
            // Mutates the caller's builder, and the result keeps its earlier content: a builder
            // holding "a", given "b" and "c", returns "abc".
            builder.append(first)
            builder.append(second)
            return builder.toString()
        }

        @JvmStatic
        fun logIndexed(index: Int, tag: String, msg: String) {
            // Tag and index join with no separator, so tag "Net" with index 3 becomes "Net3".
            v3.q_2.f(msg, "$tag$index")
        }
    }
}
