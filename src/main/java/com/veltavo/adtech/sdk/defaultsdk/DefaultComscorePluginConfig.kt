/*
 * Holds the Comscore plugin settings as one immutable value behind the ComscorePluginConfig
 * interface, and the data class gives it equality, hashing and copy across every field.
 */
package com.veltavo.adtech.sdk.defaultsdk

import com.veltavo.adtech.sdk.comscore.ComscoreMeasurementPartner
import com.veltavo.adtech.sdk.comscore.ComscorePluginConfig

/**
 * Only enableValidationMode has a default, which is false, so every other property must be passed,
 * though the nullable ones may be given as null.
 */
internal data class DefaultComscorePluginConfig(
    override val appVersion: String,
    override val clientNumber: Int?,
    override val playerName: String,
    override val projectId: String?,
    override val measurementPartner: ComscoreMeasurementPartner?,
    override val publisherName: String,
    override val publisherId: String,
    override val site: String?,
    override val subSite: String?,
    override val vSite: String?,
    override val stationCodeMap: Map<String, String>?,
    override val stationsConfig: ComscorePluginConfig.StationsConfig?,
    override val enableValidationMode: Boolean = false,
) : ComscorePluginConfig
