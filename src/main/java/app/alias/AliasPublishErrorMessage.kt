/*
 * Supplies the fixed message reported when publishing one stale alias fails.
 */
package app.alias

internal object AliasPublishErrorMessage : () -> String {

    override fun invoke() = "Error publishing alias"
}
