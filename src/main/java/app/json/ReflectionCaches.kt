/*
 * Holds bounded LRU caches that map Java reflection objects and Jackson annotated members to
 * Kotlin reflection results and per-member flags. Each cache uses the one constructor argument as
 * both its initial and its maximum entry count. Only the constructor-descriptor cache has a lookup
 * method here: on a miss it converts the constructor with kotlinFunction and stores the result
 * with putIfAbsent, so concurrent callers end up using whichever value was stored first. If
 * kotlinFunction yields null, nothing is stored and later calls retry the conversion. The
 * file-level suppression permits references to declarations that are not normally visible from
 * this module.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package app.json

import com.fasterxml.jackson.databind.introspect.AnnotatedConstructor as AnnotatedCreator
import com.fasterxml.jackson.databind.introspect.AnnotatedMember as AnnotatedMemberRef
import com.fasterxml.jackson.databind.util.LRUMap as BoundedCache
import com.fasterxml.jackson.module.kotlin.MethodValueCreator as MethodCallableHolder
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass as CallableMember
import kotlin.reflect.KFunction as CallableDescriptor
import kotlin.reflect.jvm.kotlinFunction

internal class ReflectionCaches(size: Int) {
    val typeAdapters = BoundedCache<Class<Any>, CallableMember<Any>>(size, size)
    val constructorSerializers = BoundedCache<Constructor<Any>, CallableDescriptor<Any>>(size, size)
    val methodSerializers = BoundedCache<Method, CallableDescriptor<*>>(size, size)
    val constructorBindings = BoundedCache<Constructor<Any>, CallableHolder<*>>(size, size)
    val methodBindings = BoundedCache<Method, MethodCallableHolder<*>>(size, size)
    val nullableFlags = BoundedCache<AnnotatedCreator, Boolean>(size, size)
    /**
     * Stores Outcome rather than a nullable Boolean, so a cached null result can be told apart
     * from a miss, because get returns null for absent keys.
     */
    val cachedStates = BoundedCache<AnnotatedMemberRef, Outcome>(size, size)

    init {
        ConcurrentHashMap<Any, Any>(size, 0.8f, 4)
    }

    /**
     * Returns the cached descriptor for [key], resolving and caching it on a miss.
     */
    fun findConstructorSerializer(key: Constructor<Any>): CallableDescriptor<Any>? =
        constructorSerializers.get(key)
            ?: key.kotlinFunction?.let { constructorSerializers.putIfAbsent(key, it) ?: it }

    /**
     * The value property maps each subclass back to true, false or null, and the companion holds
     * one shared instance of each for reuse.
     */
    sealed class Outcome(val value: Boolean?) {
        companion object {
            val TRUE = TrueOutcome(true)
            val FALSE = FalseOutcome(false)
            val NULL = NullOutcome(null)
        }

        class TrueOutcome(value: Boolean?) : Outcome(value)

        class FalseOutcome(value: Boolean?) : Outcome(value)

        class NullOutcome(value: Boolean?) : Outcome(value)
    }
}
