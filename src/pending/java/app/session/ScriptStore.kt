/*
 * Keeps the sync script string in a cache-backed store. State sync uses the key stateSyncScript
 * and event sync uses script, so each mode keeps its own stored script.
 */
package app.session

import app.network.CacheBackedStore
import app.network.ScriptProvider
import app.network.Store

internal class ScriptStore(session: SessionScope) : ScriptProvider<String> {

    val repository = if (session.useStateSync) {
        Store("stateSyncScript", CacheBackedStore(session.repositoryFactory))
    } else {
        Store("script", CacheBackedStore(session.repositoryFactory))
    }

    override fun get(): String? = repository.get()

    override fun set(value: String?) = repository.set(value)
}
