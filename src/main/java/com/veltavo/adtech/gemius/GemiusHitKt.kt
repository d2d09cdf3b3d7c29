/*
 * Holds shared Gemius constants and a helper that configures the TVN builder through a lambda. It
 * also serializes a hit into a URL query string.
 */
@file:JvmName("GemiusHitKt")

package com.veltavo.adtech.gemius

const val GEMIUS_SCRIPT_VERSION = 100
const val GEMIUS_HIT_SOURCE = 3
const val GEMIUS_LOCAL_STORAGE_NOT_SUPPORTED = "-NOTSUP"
const val GEMIUS_TVN_AD_TYPE = "break"

fun buildGemiusHitForTvn(
    applicationId: String,
    playbackId: String,
    eventType: GemiusHitEventType,
    eventCategory: String,
    builder: GemiusTvnHitBuilder.() -> Unit = {}
): GemiusHit {
    return GemiusTvnHitBuilder(applicationId, playbackId, eventType, eventCategory)
        .apply(builder)
        .build()
}

fun GemiusHit.toUrlQueryString(): String {
    fun Map.Entry<String, Any?>.entryStr() = "$key=$value"
    // Extras become key=value pairs joined by "|", so a=1 and b=2 give a=1|b=2; nothing is
    // URL-encoded.
    val appExtras = extras.entries.joinToString(prefix = "", postfix = "", separator = "|") { it.entryStr() }
    val gemiusParams = gemiusParams.entries.map { it.entryStr() }
    val additionalParams = listOf("extras=$appExtras")
    // Params come first, in insertion order, then the single extras parameter, all joined by "&",
    // for example id=x&et=stream&extras=a=1.
    return (gemiusParams + additionalParams).joinToString("&")
}
