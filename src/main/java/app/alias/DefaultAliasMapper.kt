/*
 * Pairs a given alias string with the tag of the provider supplied at construction.
 */
package app.alias

import provider.AliasProvider

internal class DefaultAliasMapper(
    private val aliasProvider: AliasProvider
) : (String) -> AliasSyncer.AliasEntry {

    override fun invoke(alias: String) = AliasSyncer.AliasEntry(
        aliasProvider.tag,
        alias
    )
}
