/*
 * Maps an alias to its tag.
 */
package app.alias

import model.AliasInfo

internal object AliasTagMapper : (AliasInfo) -> String {

    override fun invoke(alias: AliasInfo) = alias.tag
}
