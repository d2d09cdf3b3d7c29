/*
 * Maps any alias string to the fixed alias list given at construction.
 */
package app.alias

import model.AliasInfo

internal class AliasListMapper(
    private val aliases: List<AliasInfo>
) : (String) -> List<AliasInfo> {

    override fun invoke(alias: String) = aliases
}
