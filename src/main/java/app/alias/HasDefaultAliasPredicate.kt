/*
 * Accepts a provider only if some alias in the given list has the same tag, so an empty list
 * accepts none.
 */
package app.alias

import model.AliasInfo
import provider.AliasProvider

internal class HasDefaultAliasPredicate(
    private val aliases: List<AliasInfo>
) : (AliasProvider) -> Boolean {

    override fun invoke(provider: AliasProvider) =
        aliases.any { it.tag == provider.tag }
}
