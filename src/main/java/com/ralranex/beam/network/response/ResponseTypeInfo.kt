package com.ralranex.beam.network.response

import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType

/**
 * type is the erased class; reifiedType and kotlinType keep generic arguments.
 */
data class ResponseTypeInfo(
    val type: KClass<*>,
    val reifiedType: Type,
    val kotlinType: KType? = null,
)
