/*
 * Contract for any beacon that exposes the HTTP URL it targets.
 */
package com.veltavo.adtech.core.models

import com.veltavo.adtech.common.Http

interface Beacon {
    val url: Http.Url
}
