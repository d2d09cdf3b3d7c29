/*
 * Supplies a PairJsonAdapter for unannotated Pair types with two type arguments, looking up the
 * first and second element adapters from Moshi.
 */
package app.json.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import kotlin.Pair as Pair2
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

internal object PairJsonAdapterFactory : JsonAdapter.Factory {
    override fun create(
        type: Type,
        annotations: Set<Annotation>,
        moshi: Moshi
    ): JsonAdapter<*>? {
        // Annotated types and non-parameterized types fall through with null so that other
        // factories can handle them.
        if (annotations.isNotEmpty() || type !is ParameterizedType) {
            return null
        }

        if (type.rawType != Pair2::class.java || type.actualTypeArguments.size != 2) {
            return null
        }
        val leftTypeArgument = type.actualTypeArguments[0]
        val rightTypeArgument = type.actualTypeArguments[1]

        // These adapters are resolved once here and reused by every call.
        val leftAdapter: JsonAdapter<Any?> = moshi.adapter(leftTypeArgument)
        val rightAdapter: JsonAdapter<Any?> = moshi.adapter(rightTypeArgument)

        return PairJsonAdapter(leftAdapter, rightAdapter)
    }
}
