package pool

import androidx.core.util.Pools

/**
 * Simple pool implementation that eliminates allocations by re-using instances
 * Instances should be returned to the pool by invoking [release]
 *
 * Reusables have no state reset, data clearing that must happen on getting object or releasing to pool
 *
 */
open class ObjectPool<T : Any>(maxSize: Int) : Pools.Pool<T> {

    @JvmField
    val pool: Array<Any?>

    @JvmField
    var size = 0

    init {
        // A maxSize of 0 or less throws.
        require(maxSize > 0) { "The max pool size must be > 0" }
        pool = arrayOfNulls<Any>(maxSize)
    }

    /**
     * This uses identity (===), not equals, and scans only the filled slots.
     */
    private fun isInPool(instance: T): Boolean {
        for (fx in 0 until size)
            if (pool[fx] === instance) return true
        return false
    }

    /**
     * Releasing the same instance a second time throws. A full pool returns false and keeps
     * nothing.
     */
    override fun release(instance: T): Boolean {
        // Make sure the instance doesn't exist in the pool already
        check(!isInPool(instance)) { "Already in the pool!" }
        val currentSize = size
        return if (currentSize < pool.size) {
            pool[currentSize] = instance
            size = currentSize + 1
            true
        } else false
    }

    @Suppress("UNCHECKED_CAST")
    override fun acquire(): T? {
        val currentSize = size
        return when (currentSize > 0) {
            true -> {
                // Last in, first out. The slot is cleared so the pool drops its reference.
                val index = currentSize - 1
                pool[index].let { instance ->
                    pool[index] = null
                    size = index
                    instance as T
                }

            }
            else -> null
        }
    }
}
