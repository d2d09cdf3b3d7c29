/*
 * Holds header strings as lateinit properties. Reading any of them before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package tv.milevex.videolib.beam

class BeamHeadersPluginConfig {
    lateinit var userAgent: String
    lateinit var ace: String
    lateinit var sessionState: String
    lateinit var clientInfo: String
    lateinit var deviceInfo: String
    lateinit var discoParams: String
}
