/*
 * Returns an empty alias list on each call.
 */
package app.alias

import model.AliasInfo

internal object EmptyAliasListProvider : () -> List<AliasInfo> {

    override fun invoke() = emptyList<AliasInfo>()
}
