/*
 * Combines ad-attribute building with null-string handling and adds a content attribute map, so
 * each market builder supplies both ad and content attributes.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.kantar.KantarNullStringHandler

internal interface KantarAttributeBuilder : KantarAdAttributeFactory, KantarNullStringHandler {
    override fun buildAdAttributes(ad: LinearAd): Map<String, Any?>

    val contentAttributes: Map<String, Any?>
}
