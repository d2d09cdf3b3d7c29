/*
 * Supplies an EitherJsonAdapter for unannotated Either types with two type arguments, resolving
 * the adapters for both arguments from Moshi when the adapter is created.
 */
package app.json.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import arrow.core.Either as Result
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

internal object EitherJsonAdapterFactory : JsonAdapter.Factory {
    override fun create(
        type: Type,
        annotations: Set<Annotation>,
        moshi: Moshi
    ): JsonAdapter<*>? {
        // Returning null tells Moshi to try its other factories, so annotated or non-parameterized
        // uses are not handled here.
        if (annotations.isNotEmpty() || type !is ParameterizedType) {
            return null
        }

        if (type.rawType != Result::class.java || type.actualTypeArguments.size != 2) {
            return null
        }
        val leftTypeArgument = type.actualTypeArguments[0]
        val rightTypeArgument = type.actualTypeArguments[1]

        val leftAdapter: JsonAdapter<Any?> = moshi.adapter(leftTypeArgument)
        val rightAdapter: JsonAdapter<Any?> = moshi.adapter(rightTypeArgument)

        return EitherJsonAdapter(leftAdapter, rightAdapter)
    }
}
