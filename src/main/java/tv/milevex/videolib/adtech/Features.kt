/*
 * Bundles ad-tech settings into one value: four boolean switches and eleven raw strings, some
 * paired with a plugin migration rollout string.
 */
package tv.milevex.videolib.adtech

/**
 * No field has a default, so callers must supply every value, and the strings are kept unparsed
 * here.
 */
data class Features(
    val enableBrightLine: Boolean,
    val enableGooglePal: Boolean,
    val enableOpenMeasurement: Boolean,
    val enableGoogleWhyThisAd: Boolean,
    val kantarConfig: String,
    val kantarPluginMigrationRolloutConfig: String,
    val nielsenDcrConfig: String,
    val nielsenDcrPluginMigrationRolloutConfig: String,
    val gemiusConfig: String,
    val pauseAdConfig: String,
    val comscoreConfig: String,
    val comscorePluginMigrationRolloutConfig: String,
    val ssaiProviderConfig: String,
    val ssaiBeaconPluginMigrationRolloutConfig: String,
    val instrumentationConfig: String
)
