/*
 * Wraps Moshi's adapter for Any so that writing a Double that holds a whole number within long
 * range emits an integer. Reading and every other value pass straight to the next adapter.
 */
package app.json.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

internal object AnyJsonAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, set: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (type != Any::class.java) {
            return null
        }
        // nextAdapter skips this factory, so the delegate is the adapter Moshi would otherwise
        // use, and create does not recurse into itself.
        val delegate = moshi.nextAdapter<Any>(this, Any::class.java, set)
        return WholeNumberJsonAdapter(delegate)
    }

    @Suppress("UnaryPlus", "CastToNullableType")
    private class WholeNumberJsonAdapter(private val delegate: JsonAdapter<Any>) : JsonAdapter<Any>() {
        override fun fromJson(reader: JsonReader): Any? {
            return delegate.fromJson(reader)
        }

        override fun toJson(writer: JsonWriter, value: Any?) {
            when (value) {
                // Whole doubles that fit into a long are written without a fraction
                is Double -> {
                    // 3.0 becomes 3, while 2.5 and 1e19 stay doubles; NaN fails the remainder test
                    // and is written as a double.
                    if (+value % 1 == 0.0 && value > Long.MIN_VALUE && value < Long.MAX_VALUE) {
                        writer.value(+value.toLong())
                    } else {
                        writer.value(+value)
                    }
                }
                else -> delegate.toJson(writer, value)
            }
        }
    }
}
