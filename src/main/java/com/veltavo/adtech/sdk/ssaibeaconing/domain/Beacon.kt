/*
 * Declares a single contract: every beacon exposes the Http.Url it targets.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.domain

import com.veltavo.adtech.common.Http

interface Beacon {
    val url: Http.Url
}
