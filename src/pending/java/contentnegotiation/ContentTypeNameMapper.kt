package contentnegotiation

class ContentTypeNameMapper : (NegotiationPlugin.Config.Registration) -> String {
    /**
     * The name is whatever the converter's toString gives.
     */
    override fun invoke(p1: NegotiationPlugin.Config.Registration): String = p1.converter.toString()

    companion object {
        val instance: ContentTypeNameMapper = ContentTypeNameMapper()
    }
}
