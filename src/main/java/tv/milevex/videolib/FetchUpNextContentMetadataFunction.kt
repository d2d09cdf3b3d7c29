/*
 * Wraps the manager's up next fetch as a (String) -> Unit function value.
 */
package tv.milevex.videolib

internal class FetchUpNextContentMetadataFunction(private val receiver: PlayerSDKPlayerManager) : (String) -> Unit {
    override fun invoke(p1: String) = receiver.fetchUpNextContentMetadata(p1)
}
