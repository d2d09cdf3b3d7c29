/*
 * Builds the SDK's ConsentManagementMetadata from consent flags supplied by three different
 * consent setups: Bolt, D+ and Bolt for Lightbeam. Each builder combines its own flags into
 * personalized and non-personalized ad and opportunity permissions, passes the IAB TCF and US
 * Privacy strings through unchanged, logs its inputs and result under the "AdTechSdk" tag, and
 * returns the object. The builders share no state.
 */
package com.veltavo.adtech.sdk.defaultsdk

import android.annotation.SuppressLint
import timber.log.Timber

/**
 * Create an object that encapsulates Bolt consent flags, for the AdSdk.
 */
@SuppressLint("BinaryOperationInTimber")
internal fun createBoltConsentManagementMetadata(
    tc: Boolean,
    tpv: Boolean,
    pc: Boolean,
    pfc: Boolean,
    iabTCF: String?,
    iabUSPrivacy: String?
): SessionMetadataState.Session.ConsentManagementMetadata {
    // With pfc=true, tpv=false and tc=false this gives personalizedAds true, personalizedOpp true,
    // nonPersonalizedAds false and nonPersonalizedOpp false. With tc=true and the other flags
    // false it gives only nonPersonalizedAds true.
    val result = SessionMetadataState.Session.ConsentManagementMetadata(
        personalizedAds = pfc,
        personalizedOpp = pfc || tpv,
        nonPersonalizedAds = tc || (pfc.not() && tpv),
        nonPersonalizedOpp = tpv || (tc && pfc),
        iabTCF = iabTCF,
        iabUsPrivacy = iabUSPrivacy
    )
    // The tag must be set right before the debug call, because Timber applies it to the next log
    // call only.
    Timber.tag("AdTechSdk")
    Timber.d("Created Consent Management" +
        " object for AdSdk from CMP flags, assuming flag defaults = false (for mobile client); " +
        "with tpv=$tpv, tc=$tc, pfc=$pfc; iabUsPrivacy=$iabUSPrivacy=, iabTCF=$iabTCF; result = $result")
    return result
}

/**
 * Create an object that encapsulates D+ consent flags, for the AdSdk.
 */
internal fun createDplusConsentManagementMetadata(
    c0004: Boolean,
    c0002: Boolean,
    iabTCF: String?,
    iabUSPrivacy: String?,
): SessionMetadataState.Session.ConsentManagementMetadata {
    // D+ has no flag for personalized opportunities, so that field is null. c0004 drives both
    // non-personalized fields, so c0002=true and c0004=false give personalizedAds true and both
    // non-personalized fields false.
    val result = SessionMetadataState.Session.ConsentManagementMetadata(
        personalizedAds = c0002,
        personalizedOpp = null,
        nonPersonalizedAds = c0004,
        nonPersonalizedOpp = c0004,
        iabTCF = iabTCF,
        iabUsPrivacy = iabUSPrivacy,
    )
    Timber.tag("AdTechSdk")
    Timber.d("Created Consent Management" +
        " object for AdSdk from D+ CMP flags, with " +
        "c0002=$c0002; c0004=$c0004; " +
        "iabUsPrivacy=$iabUSPrivacy=, iabTCF=$iabTCF; result = $result"
    )
    return result
}

/**
 * Create an object that encapsulates Bolt consent flags, for the AdSdk,
 * specifically for 'Lightbeam'.
 *
 * Flags that are not set are treated as `true`.
 */
@SuppressLint("BinaryOperationInTimber")
internal fun createLightbeamBoltConsentManagementMetadata(
    tc: Boolean?,
    tpv: Boolean?,
    pfc: Boolean?,
    iabTCF: String?,
    iabUSPrivacy: String?,
): SessionMetadataState.Session.ConsentManagementMetadata {
    // A null flag counts as true. With all flags null, all three fields are true; with tc=false
    // and the rest null, personalizedOpp is true while both non-personalized fields are false.
    val result = SessionMetadataState.Session.ConsentManagementMetadata(
        personalizedOpp = (pfc ?: true) && (tpv ?: true),
        nonPersonalizedAds = (tc ?: true) && (tpv ?: true),
        nonPersonalizedOpp = (tpv ?: true) && (tc ?: true) && (pfc ?: true),
        iabTCF = iabTCF,
        iabUsPrivacy = iabUSPrivacy
    )
    // Setting the tag just before the log call is what makes this one debug line carry
    // "AdTechSdk".
    Timber.tag("AdTechSdk")
    Timber.d(
        "Created Consent Management" +
            " object for AdSdk from Bolt CMP flags, assuming flag defaults = true or null (for Lightbeam); " +
            "with tpv=$tpv; tc=$tc; pfc=$pfc; iabUsPrivacy=$iabUSPrivacy=, " +
            "iabTCF=$iabTCF; " +
            "result = $result"
    )
    return result
}
