/*
 * Runs every acquire and release of the inherited pool while holding one shared lock object.
 */
package pool

class SynchronizedObjectPool<T : Any>(maxSize: Int) : ObjectPool<T>(maxSize) {
    @JvmField
    val lock = Any()
    override fun release(instance: T): Boolean = synchronized(lock) { super.release(instance) }
    override fun acquire(): T? = synchronized(lock) { super.acquire() }
}
