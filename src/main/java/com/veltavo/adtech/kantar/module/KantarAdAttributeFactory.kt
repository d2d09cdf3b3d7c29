/*
 * Contract for turning one linear ad into a map of measurement attributes.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.core.models.ads.LinearAd

internal interface KantarAdAttributeFactory {
    fun buildAdAttributes(ad: LinearAd): Map<String, Any?>
}
