/*
 * Holds the fixed values and label keys used by the MMS metadata builder. Each label key string is
 * distinct, so maps combined from them never overwrite one another.
 */
package com.veltavo.adtech.sdk.comscore.domain.mms

internal object MmsConst {

    /**
     * This is compared with videoMetadata.channelCode using ==, so the match is exact and
     * case-sensitive.
     */
    internal const val CHANNEL_CODE_TELIA = "telia"
    /**
     * This tid is sent for every VOD session whose user is a subscriber, in place of the video's
     * analyticsId.
     */
    internal const val TID_VOD_SUBSCRIBER = "000000"
    /**
     * This is the VOD tid for non-subscribers when videoMetadata.analyticsId is null.
     */
    internal const val NOT_APPLICABLE = "N/A"
    internal const val AUTO_VALUE_NO = "no"
    internal const val AUTO_VALUE_YES = "yes"

    /**
     * These are the keys of the custom label map, and the builder sets each one at most once per
     * map.
     */
    internal const val LABEL_VALUES = "mms_values"
    internal const val LABEL_TID = "mms_tid"
    internal const val LABEL_SUBSITE = "mms_subsite"
    internal const val LABEL_NS_VSITE = "ns_vsite"
    internal const val LABEL_NS_SITE = "ns_site"
    internal const val LABEL_DEVICE_ID = "mms_deviceid"
    internal const val LABEL_CLNR = "mms_clnr"
    internal const val LABEL_AUTO = "mms_auto"
    internal const val LABEL_AD_ID = "mms_adid"
    internal const val LABEL_CUSTOM_AD_ID = "mms_customadid"
    internal const val LABEL_CAMPAIGN_ID = "mms_campaignid"

    internal const val LABEL_NS_AP_AN = "ns_ap_an"
    internal const val LABEL_NS_AP_PN = "ns_ap_pn"
}
