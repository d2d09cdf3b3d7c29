/*
 * Lists the task names a forensics task item may carry; each constant's value string equals its
 * constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.performance.forensics

import kotlinx.serialization.Serializable

/**
 * The name of the task
 */
@Serializable
enum class PerformanceForensicsV1Name(
    val value: String,
) {
    /**
     * No SerialName annotations are present, so serialization uses each constant's own name, and
     * renaming a constant changes the JSON.
     */
    ADS_INITIALIZE("ADS_INITIALIZE"),

    APP_UPDATE_VERIFY("APP_UPDATE_VERIFY"),

    ENVIRONMENT_LOAD("ENVIRONMENT_LOAD"),

    FEATURE_FLAG_LOAD("FEATURE_FLAG_LOAD"),

    HOME_PRELOAD("HOME_PRELOAD"),

    LIBRARY_LOAD("LIBRARY_LOAD"),

    NAVIGATION_LOAD("NAVIGATION_LOAD"),

    OUT_OF_FOOTPRINT_VERIFY("OUT_OF_FOOTPRINT_VERIFY"),

    PRIVACY_VERIFY("PRIVACY_VERIFY"),

    SPLASH_AD_LOAD("SPLASH_AD_LOAD"),

    USER_MIGRATE("USER_MIGRATE"),
}
