/*
 * Single-method interface that turns one linear ad and its break into Comscore ad metadata; it can
 * be given as a lambda.
 */
package com.veltavo.adtech.comscore.domain.services

import com.veltavo.adtech.comscore.domain.models.ComscoreAdMetadata
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd

fun interface ComscoreAdMetadataFactory {
    fun build(ad: LinearAd, adBreak: AdBreak): ComscoreAdMetadata
}
