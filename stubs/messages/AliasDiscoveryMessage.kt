// Stand-in for the audience-segmentation SDK's alias log message (an internal of the vendor SDK in no file).
package messages

import model.AliasInfo

class AliasDiscoveryMessage(private val aliases: List<AliasInfo>) : () -> String {
    override fun invoke() = "Identified aliases: ${aliases.joinToString { "${it.tag}=${it.identity}" }}"
}
