/*
 * Lazily builds the log text naming the user id and aliases that failed to identify.
 */
package app.alias

import model.AliasInfo

internal class IdentifyErrorMessage(
    private val userId: String,
    private val aliases: List<AliasInfo>
) : () -> String {

    override fun invoke() = "Cannot identify aliases (userId: $userId, aliases: ${aliases}"
}
