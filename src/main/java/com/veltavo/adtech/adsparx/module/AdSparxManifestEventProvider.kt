/*
 * Declares the manifest event source: an Observable that AdSparxModule subscribes to for each
 * qualifying stream, plus two shared string constants.
 */
package com.veltavo.adtech.adsparx.module

import io.reactivex.Observable

internal interface AdSparxManifestEventProvider {
    val events: Observable<AdSparxManifestEvent>

    companion object {
        const val DOMAIN_ID: String = "com.sparx.sdk"
        const val PARSE_MSG_EXCEPTION: String = "Unable to Parse Json"
    }
}
