/*
 * Holds a fixed ComscorePluginConfig built from constructor values, copying each one into the
 * matching interface property once, at construction.
 */
package com.veltavo.adtech.sdk.comscore

/**
 * Each *Val parameter is also a public property, so every value can be read under two names.
 */
class ComscorePluginConfigImpl(
    val appVersionVal: String,
    val clientNumberVal: Int?,
    val playerNameVal: String,
    val projectIdVal: String?,
    val publisherIdVal: String,
    val publisherNameVal: String,
    val siteVal: String?,
    val subSiteVal: String?,
    val vSiteVal: String?,
    val measurementPartnerVal: ComscoreMeasurementPartner?,
    val stationsConfigVal: ComscorePluginConfig.StationsConfig?,
    val enableValidationModeVal: Boolean
) : ComscorePluginConfig {
    /**
     * This is always null here, so station codes can reach callers only through stationsConfig.
     */
    override val stationCodeMap: Map<String, String>? = null
    override val appVersion: String = appVersionVal
    override val clientNumber: Int? = clientNumberVal
    override val playerName: String = playerNameVal
    override val projectId: String? = projectIdVal
    override val publisherId: String = publisherIdVal
    override val publisherName: String = publisherNameVal
    override val site: String? = siteVal
    override val subSite: String? = subSiteVal
    override val vSite: String? = vSiteVal
    /**
     * A null argument keeps the same result as the interface default.
     */
    override val measurementPartner: ComscoreMeasurementPartner? = measurementPartnerVal
    override val stationsConfig: ComscorePluginConfig.StationsConfig? = stationsConfigVal
    /**
     * Unlike the interface default of false, this value is required.
     */
    override val enableValidationMode: Boolean = enableValidationModeVal
}
