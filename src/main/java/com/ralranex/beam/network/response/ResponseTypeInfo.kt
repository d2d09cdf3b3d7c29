/*
 * Holds a type as KClass, Java reflection Type and optional KType; the inline helper fills all
 * three for a reified T.
 */
package com.ralranex.beam.network.response

import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

data class ResponseTypeInfo(
    val type: KClass<*>,
    val reifiedType: Type,
    val kotlinType: KType? = null,
)

@OptIn(ExperimentalStdlibApi::class)
inline fun <reified T> responseTypeInfo(): ResponseTypeInfo =
    ResponseTypeInfo(T::class, typeOf<T>().javaType, typeOf<T>())
