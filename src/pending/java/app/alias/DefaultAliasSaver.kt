/*
 * Alias change listener that saves each identity, after passing it through h7.i, in aliasStorage
 * under the tag "default".
 */
package app.alias

import errorreporting.ErrorReporter
import provider.AliasProvider

internal class DefaultAliasSaver(
    private val aliasStorage: AliasStorage,
    @Suppress("UNUSED_PARAMETER") private val errorReporter: ErrorReporter
) : AliasProvider.AliasChangeListener {

    override fun store(identity: String) {
        aliasStorage.saveIdentity(h7.i(identity), "default")
    }
}
