/*
 * Holds the MMS string constants: the values written into the mms_auto and mms_tid labels, the
 * channel code that triggers the mms_values label, and the label keys the MMS builders put into
 * custom-label maps.
 */
package com.veltavo.adtech.comscore.domain.mms

//MMS
internal object MmsConst {
    /**
     * Values placed into labels, plus the channel code compared against VideoMetadata.channelCode.
     */
    const val AUTO_VALUE_YES = "yes"
    const val AUTO_VALUE_NO = "no"
    const val NOT_APPLICABLE = "N/A"
    const val TID_VOD_SUBSCRIBER = "000000"
    const val CHANNEL_CODE_TELIA = "telia"

    /**
     * Label keys; each appears at most once in a map, later merges overriding earlier ones.
     */
    const val LABEL_NS_VSITE = "ns_vsite"
    const val LABEL_TID = "mms_tid"
    const val LABEL_AUTO = "mms_auto"
    const val LABEL_DEVICE_ID = "mms_deviceid"
    const val LABEL_CLNR = "mms_clnr"
    const val LABEL_VALUES = "mms_values"
    const val LABEL_SUBSITE = "mms_subsite"
    const val LABEL_NS_SITE = "ns_site"
    const val LABEL_NS_AP_AN = "ns_ap_an"
    const val LABEL_NS_AP_PN = "ns_ap_pn"
    const val LABEL_AD_ID = "mms_adid"
    const val LABEL_CAMPAIGN_ID = "mms_campaignid"
    const val LABEL_CUSTOM_AD_ID = "mms_customadid"
}
