/*
 * Supplies an OptionalJsonAdapter for unannotated Identity types with one type argument, built
 * around Moshi's adapter for that argument.
 */
package app.json.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import arrow.core.Option as Identity
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

internal object OptionalJsonAdapterFactory : JsonAdapter.Factory {
    override fun create(
        type: Type,
        annotations: Set<Annotation>,
        moshi: Moshi
    ): JsonAdapter<*>? {
        if (annotations.isNotEmpty() || type !is ParameterizedType) {
            return null
        }

        // Any other raw type or a different argument count returns null, so Moshi consults its
        // remaining factories.
        if (type.rawType != Identity::class.java || type.actualTypeArguments.size != 1) {
            return null
        }
        val valueTypeArgument = type.actualTypeArguments[0]

        val valueAdapter: JsonAdapter<Any> = moshi.adapter(valueTypeArgument)
        return OptionalJsonAdapter(valueAdapter)
    }
}
