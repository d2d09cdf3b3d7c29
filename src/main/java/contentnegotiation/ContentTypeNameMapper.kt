/*
 * Maps a negotiation converter registration to its converter's toString text through one shared
 * companion instance; the file suppression lets the compiler accept the registration type despite
 * visibility checks.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package contentnegotiation

import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig as NegotiationPluginConfig

internal class ContentTypeNameMapper : (NegotiationPluginConfig.ConverterRegistration) -> String {
    override fun invoke(p1: NegotiationPluginConfig.ConverterRegistration): String = p1.converter.toString()

    companion object {
        val instance: ContentTypeNameMapper = ContentTypeNameMapper()
    }
}
