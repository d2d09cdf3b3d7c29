/*
 * A single-method functional interface, so a lambda can turn a linear ad and its break into ad
 * metadata.
 */
package com.veltavo.adtech.sdk.comscore.domain.services

import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.sdk.comscore.domain.models.ComscoreAdMetadata

fun interface ComscoreAdMetadataFactory {
    fun build(ad: LinearAd, adBreak: AdBreak): ComscoreAdMetadata
}
