/*
 * Turns a provider whose source is Provided with a non-null alias into an entry with that alias
 * and the provider's tag. Every other provider yields null, so callers can drop it with
 * mapNotNull.
 */
package app.alias

import arrow.core.toOption
import provider.AliasProvider

internal object ProviderAliasResolver : (AliasProvider) -> AliasSyncer.AliasEntry? {

    override fun invoke(provider: AliasProvider): AliasSyncer.AliasEntry? =
        (provider.source as? AliasProvider.Source.Provided)?.alias.toOption()
            .map(DefaultAliasMapper(provider))
            .orNull()
}
