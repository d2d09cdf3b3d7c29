/*
 * Extends the base SDK config with defaulted properties, so an implementer overrides only the
 * platform, app bundle, site ID or product code it actually has.
 */
package com.veltavo.adtech.sdk.dplus

import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.common.models.SiteId
import com.veltavo.adtech.sdk.AdTechSdkConfig
import kotlin.Deprecated

interface LegacyAdTechSdkConfig : AdTechSdkConfig {
    @Deprecated("")
    val platform: Platform?
        get() = null

    val appBundle: String
        get() = "unknown app"

    val siteId: SiteId
        get() = SiteId.UNKNOWN

    val productCode: String
        get() = "unknown"
}
