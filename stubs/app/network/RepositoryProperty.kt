// Stand-in for the audience-segmentation SDK's persisted property (an internal of the vendor SDK
// in no file): one value of the SDK's store under its key (a JsonCache keeps it as JSON in the
// SDK's preferences).
package app.network

open class RepositoryProperty<T>(private val key: String, private val store: Store<T?>) {
    open fun get(): T? = store.get(key)

    open fun set(value: T?) = store.put(value, key)
}
