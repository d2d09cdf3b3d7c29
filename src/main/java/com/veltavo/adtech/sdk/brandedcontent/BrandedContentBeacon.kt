package com.veltavo.adtech.sdk.brandedcontent

import com.veltavo.adtech.common.Http
import com.veltavo.adtech.core.models.Beacon

/**
 * Represents a single Branded Content beacon. Supported beacon types are the subclasses of this
 * `sealed class`.
 */
sealed class BrandedContentBeacon : Beacon {

    /**
     * Beacon for a Branded Content impression.
     */
    data class Impression(override val url: Http.Url) : BrandedContentBeacon()


    /**
     * Beacon for Branded Content completion.
     */
    data class Complete(override val url: Http.Url) : BrandedContentBeacon()
}
