/*
 * Enumerates site identifiers, each tied to a region string, and resolves a string back to its
 * constant.
 */
package com.veltavo.adtech.common.models

enum class SiteId(val region: String) {

    AT("dplus_at"),
    BR("dplus_br"),
    CA("dplus_ca"),
    DE("dplus_de"),
    DK("dplus_dk"),
    ES("dplus_es"),
    FI("dplus_fi"),
    IE("dplus_ie"),
    IT("dplus_it"),
    NL("dplus_nl"),
    NO("dplus_no"),
    PH("dplus_ph"),
    SE("dplus_se"),
    UK("dplus_uk"),

    US("dplus_us"),

    AHC("ahc"),
    APL("apl"),
    COOK("cook"),
    DAM("dam"),
    DES("des"),
    DFC("dfc"),
    DIY("diy"),
    DLF("dlf"),
    DSC("dsc"),
    DSF("dsf"),
    FOOD("food"),
    HGTV("hgtv"),
    IDS("ids"),
    OWN("own"),
    SCI("sci"),
    TLC("tlc"),
    TRAV("trav"),
    VEL("vel"),

    UNKNOWN("unknown");

    companion object {
        /**
         * Scans constants in declaration order for an exact, case-sensitive region match. For
         * example, "dplus_uk" gives UK, while "DPLUS_UK" or any unlisted string falls back to
         * UNKNOWN.
         */
        fun fromString(value: String): SiteId {
            for (type in SiteId.values()) {
                if (type.region == value) return type
            }
            return UNKNOWN
        }
    }
}
