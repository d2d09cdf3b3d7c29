// Stand-in for the audience-segmentation SDK's key-value store contract (an internal of the vendor
// SDK in no file); JsonCache and CacheBackedStore implement it.
package app.network

interface Store<T> {
    fun get(key: String): T?
    fun getRaw(key: String): String?
    fun put(value: T, key: String)
}
