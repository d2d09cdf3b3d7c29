/*
 * Reduces a reflected type to the single class a JSON:API converter should handle. A
 * JSONAPIDocument wrapper is unwrapped first and remembered in isJsonAPIDocumentType, and any
 * other parameterized type counts as a collection of its first type argument.
 */
package tv.milevex.videolib.beam

import com.github.jasminb.jsonapi.JSONAPIDocument
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class JsonAPIType(type: Type) {
    var isCollection = false
    private var isParentType = false

    var isValid = true
    lateinit var type: Class<*>

    val isJsonAPIDocumentType: Boolean
        get() = isParentType

    init {
        // A document wrapper is unwrapped to its first type argument
        if (type is ParameterizedType && JSONAPIDocument::class.java.isAssignableFrom(type.rawType as Class<*>)) {
            initialize(type.actualTypeArguments.first())
            isParentType = true
        } else {
            initialize(type)
        }
    }

    private fun initialize(type: Type) {
        when (type) {
            is ParameterizedType -> {
                // List<Video> gives type Video with isCollection true, while List<List<Video>>
                // fails because its argument is not a Class, leaving isValid false and type
                // uninitialized.
                when (val firstType = type.actualTypeArguments.firstOrNull()) {
                    is Class<*> -> {
                        this.type = firstType
                        isCollection = true
                    }
                    else -> isValid = false
                }
            }

            is Class<*> -> this.type = type
            else -> isValid = false
        }
    }
}
