/*
 * Supplies the config's shared attribute map, which holds only the content type. The same map is
 * used for content and for every ad, and the ad passed in is ignored.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.kantar.KantarNullStringHandler
import com.veltavo.adtech.kantar.KantarNullStringHandlerImpl

internal class KantarDefaultAttributeBuilder(
    private val source: KantarAttributeConfig
) : KantarAttributeBuilder, KantarNullStringHandler by KantarNullStringHandlerImpl {

    override val contentAttributes: Map<String, Any> = source.commonAttributes

    override fun buildAdAttributes(ad: LinearAd): Map<String, Any> {
        return source.commonAttributes
    }
}
