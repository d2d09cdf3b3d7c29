package com.veltavo.adtech.core.models

/**
 * @property performance - indicates whether the user has granted performance consent
 * @property performanceFunctional - indicates whether the user has granted consent for mobile frequency-capping analytics
 * @property targeting - indicates whether the user has granted consent for targeting and advertising and for
 * storing/accessing data on a device by a vendor
 * @property shareData - indicates whether the user has granted consent for sharing essential data (e.g., episode data)
 * @property iabTCF - the TCF string from the IAB consent management tool.
 * @property iabUSPrivacy - the IAB US Privacy string for privacy in the US.
 */
data class ConsentManagementMetadata(
    val performance: Boolean,
    val performanceFunctional: Boolean?,
    val targeting: Boolean,
    val shareData: Boolean,
    val iabTCF: String?,
    val iabUSPrivacy: String?,
)
