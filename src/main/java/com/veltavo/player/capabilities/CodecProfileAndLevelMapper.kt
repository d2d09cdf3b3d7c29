/*
 * Translates MediaCodecInfo.CodecProfileLevel integers into short profile and level strings for
 * AAC, H.264 and H.265, and an E-AC3 MIME type into an Atmos profile name. Callers pass a
 * CodecProfileInfo plus one of the public codec category constants, and the category picks which
 * constant table the integers are read against, since the same integer means different things for
 * different codecs. Every unmatched case yields an empty string rather than null or an exception:
 * an unknown category, an unlisted profile or an unlisted level. The class holds no state between
 * calls.
 */
package com.veltavo.player.capabilities

import android.media.MediaCodecInfo

class CodecProfileAndLevelMapper {

    /**
     * Level strings are shared by H.264 and both HEVC tiers, so a result such as 4.1 carries
     * neither codec nor tier by itself.
     */
    companion object {
        private const val LEVEL_1 = "1"
        private const val LEVEL_1_1 = "1.1"
        private const val LEVEL_1_2 = "1.2"
        private const val LEVEL_1_3 = "1.3"
        private const val LEVEL_2 = "2"
        private const val LEVEL_2_1 = "2.1"
        private const val LEVEL_2_2 = "2.2"
        private const val LEVEL_3 = "3"
        private const val LEVEL_3_1 = "3.1"
        private const val LEVEL_3_2 = "3.2"
        private const val LEVEL_4 = "4"
        private const val LEVEL_4_1 = "4.1"
        private const val LEVEL_4_2 = "4.2"
        private const val LEVEL_5 = "5"
        private const val LEVEL_5_1 = "5.1"
        private const val LEVEL_5_2 = "5.2"
        private const val LEVEL_6 = "6"
        private const val LEVEL_6_1 = "6.1"
        private const val LEVEL_6_2 = "6.2"
        private const val EAC3_MIMETYPE_ATMOS = "audio/eac3"
        private const val AUDIO_EAC3_PROFILE_ATMOS = "atmos"
        private const val H264_PROFILE_BASELINE = "baseline"
        private const val H264_PROFILE_MAIN = "main"
        private const val H264_PROFILE_HIGH = "high"
        /**
         * H.264 main and H.265 main share the string main, so a profile name alone does not tell
         * the codecs apart and callers must keep the category alongside it.
         */
        private const val H265_PROFILE_MAIN = "main"
        private const val H265_PROFILE_MAIN_10 = "main10"
        /**
         * Each HEVC level constant in MediaCodecInfo is a distinct bit flag, so ORing every
         * high-tier flag gives a mask that any high-tier level overlaps and no main-tier level
         * does; getLevelName uses it to pick the tier table.
         */
        private const val HEVCHighTierLevels = MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel1 or
                MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel2 or
                MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel21 or
                MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel3 or
                MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel31 or
                MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel4 or
                MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel41 or
                MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel5 or
                MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel51 or
                MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel52 or
                MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel6 or
                MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel61 or
                MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel62
        /**
         * Returned by getProfileName for AACObjectXHE, AACObjectHE, AACObjectLC and AACObjectHE_PS
         * respectively.
         */
        private const val AUDIO_AAC_PROFILE_XHE = "xhe"
        private const val AUDIO_AAC_PROFILE_HE = "he"
        private const val AUDIO_AAC_PROFILE_LC = "lc"
        private const val AUDIO_AAC_PROFILE_HE_V2 = "hev2"
        /**
         * Public category keys for getLevelName and getProfileName. Neither method has an
         * EAC3_CODEC branch, so that key always yields an empty string there.
         */
        const val H264_CODEC = "h264"
        const val H265_CODEC = "h265"
        const val AAC_CODEC = "aac"
        const val EAC3_CODEC = "eac3"
    }

    /**
     * Exact, case-sensitive match: audio/eac3 gives atmos, while any other string, such as the
     * E-AC3 JOC MIME type, returns empty.
     */
    fun getEAC3ProfileName(mimeTypes: String): String {
        if (mimeTypes == EAC3_MIMETYPE_ATMOS) {
            return AUDIO_EAC3_PROFILE_ATMOS
        }
        return ""
    }

    /**
     * Only H.264 and H.265 have level tables. For AAC or any other category the when matches
     * nothing and control reaches the final empty return.
     */
    fun getLevelName(codecProfileLevel: CodecProfileInfo, codecCategory: String): String {
        when (codecCategory) {
            H264_CODEC -> {
                // Levels are named only under baseline, main and high. Another profile, such as
                // AVCProfileHigh10, skips this block and returns empty even when its level is
                // known.
                if (codecProfileLevel.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline
                    || codecProfileLevel.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileMain
                    || codecProfileLevel.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileHigh
                ) {
                    // The level must equal one constant exactly; an unknown value hits else.
                    // Example: AVCLevel41 under AVCProfileHigh returns 4.1.
                    when (codecProfileLevel.level) {
                        MediaCodecInfo.CodecProfileLevel.AVCLevel1 -> {
                            return LEVEL_1
                        }
                        MediaCodecInfo.CodecProfileLevel.AVCLevel11 -> {
                            return LEVEL_1_1
                        }
                        MediaCodecInfo.CodecProfileLevel.AVCLevel12 -> {
                            return LEVEL_1_2
                        }
                        MediaCodecInfo.CodecProfileLevel.AVCLevel13 -> {
                            return LEVEL_1_3
                        }
                        MediaCodecInfo.CodecProfileLevel.AVCLevel2 -> {
                            return LEVEL_2
                        }
                        MediaCodecInfo.CodecProfileLevel.AVCLevel21 -> {
                            return LEVEL_2_1
                        }
                        MediaCodecInfo.CodecProfileLevel.AVCLevel22 -> {
                            return LEVEL_2_2
                        }
                        MediaCodecInfo.CodecProfileLevel.AVCLevel3 -> {
                            return LEVEL_3
                        }
                        MediaCodecInfo.CodecProfileLevel.AVCLevel31 -> {
                            return LEVEL_3_1
                        }
                        MediaCodecInfo.CodecProfileLevel.AVCLevel32 -> {
                            return LEVEL_3_2
                        }
                        MediaCodecInfo.CodecProfileLevel.AVCLevel4 -> {
                            return LEVEL_4
                        }
                        MediaCodecInfo.CodecProfileLevel.AVCLevel41 -> {
                            return LEVEL_4_1
                        }
                        MediaCodecInfo.CodecProfileLevel.AVCLevel42 -> {
                            return LEVEL_4_2
                        }
                        MediaCodecInfo.CodecProfileLevel.AVCLevel5 -> {
                            return LEVEL_5
                        }
                        MediaCodecInfo.CodecProfileLevel.AVCLevel51 -> {
                            return LEVEL_5_1
                        }
                        MediaCodecInfo.CodecProfileLevel.AVCLevel52 -> {
                            return LEVEL_5_2
                        }
                        MediaCodecInfo.CodecProfileLevel.AVCLevel6 -> {
                            return LEVEL_6
                        }
                        MediaCodecInfo.CodecProfileLevel.AVCLevel61 -> {
                            return LEVEL_6_1
                        }
                        MediaCodecInfo.CodecProfileLevel.AVCLevel62 -> {
                            return LEVEL_6_2
                        }
                        else -> {
                            return ""
                        }
                    }
                }
            }
            // Only Main and Main10 are handled; HEVCProfileMainStill and other HEVC profiles fall
            // through to the final return.
            H265_CODEC -> {
                if (codecProfileLevel.profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain
                    || codecProfileLevel.profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10
                ) {
                    // The if has no braces, so the whole when below is its body and the else pairs
                    // with it. A high-tier level such as HEVCHighTierLevel51 shares a bit with the
                    // mask and takes this branch; a main-tier level gives zero and takes the else.
                    if ((codecProfileLevel.level and HEVCHighTierLevels) != 0)
                        // High-tier names match the main-tier ones, so the tier is dropped from
                        // the result: level 5.1 in either tier returns 5.1.
                        when (codecProfileLevel.level) {
                            MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel1 -> {
                                return LEVEL_1
                            }
                            MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel2 -> {
                                return LEVEL_2
                            }
                            MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel21 -> {
                                return LEVEL_2_1
                            }
                            MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel3 -> {
                                return LEVEL_3
                            }
                            MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel31 -> {
                                return LEVEL_3_1
                            }
                            MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel4 -> {
                                return LEVEL_4
                            }
                            MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel41 -> {
                                return LEVEL_4_1
                            }
                            MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel5 -> {
                                return LEVEL_5
                            }
                            MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel51 -> {
                                return LEVEL_5_1
                            }
                            MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel52 -> {
                                return LEVEL_5_2
                            }
                            MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel6 -> {
                                return LEVEL_6
                            }
                            MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel61 -> {
                                return LEVEL_6_1
                            }
                            MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel62 -> {
                                return LEVEL_6_2
                            }
                            else -> {
                                return ""
                            }
                        }
                    else {
                        // Any level without a high-tier bit lands here, so values outside both
                        // tier tables end in this else.
                        when (codecProfileLevel.level) {
                            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel1 -> {
                                return LEVEL_1
                            }
                            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel2 -> {
                                return LEVEL_2
                            }
                            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel21 -> {
                                return LEVEL_2_1
                            }
                            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel3 -> {
                                return LEVEL_3
                            }
                            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel31 -> {
                                return LEVEL_3_1
                            }
                            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel4 -> {
                                return LEVEL_4
                            }
                            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel41 -> {
                                return LEVEL_4_1
                            }
                            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel5 -> {
                                return LEVEL_5
                            }
                            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel51 -> {
                                return LEVEL_5_1
                            }
                            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel52 -> {
                                return LEVEL_5_2
                            }
                            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel6 -> {
                                return LEVEL_6
                            }
                            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel61 -> {
                                return LEVEL_6_1
                            }
                            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel62 -> {
                                return LEVEL_6_2
                            }
                            else -> {
                                return ""
                            }
                        }
                    }
                }
            }
        }
        // Shared fallback for unknown categories and for profiles that the branches above skip.
        return ""
    }

    /**
     * Reads only the profile and ignores the level. It recognizes four AAC object types, three
     * H.264 profiles and two HEVC profiles; everything else returns empty.
     */
    fun getProfileName(codecProfileLevel: CodecProfileInfo, codecCategory: String): String {
        when (codecCategory) {
            AAC_CODEC -> {
                // This when has no else, so an unlisted AAC object type such as AACObjectMain
                // leaves the block and reaches the final return.
                when (codecProfileLevel.profile) {
                    MediaCodecInfo.CodecProfileLevel.AACObjectHE -> {
                        return AUDIO_AAC_PROFILE_HE
                    }
                    MediaCodecInfo.CodecProfileLevel.AACObjectHE_PS -> {
                        return AUDIO_AAC_PROFILE_HE_V2
                    }
                    MediaCodecInfo.CodecProfileLevel.AACObjectLC -> {
                        return AUDIO_AAC_PROFILE_LC
                    }
                    MediaCodecInfo.CodecProfileLevel.AACObjectXHE -> {
                        return AUDIO_AAC_PROFILE_XHE
                    }
                }
            }
            H264_CODEC -> {
                // Example: AVCProfileHigh returns high; AVCProfileHigh10 is not listed and yields
                // empty.
                when (codecProfileLevel.profile) {
                    MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline -> {
                        return H264_PROFILE_BASELINE
                    }
                    MediaCodecInfo.CodecProfileLevel.AVCProfileMain -> {
                        return H264_PROFILE_MAIN
                    }
                    MediaCodecInfo.CodecProfileLevel.AVCProfileHigh -> {
                        return H264_PROFILE_HIGH
                    }
                }
            }
            H265_CODEC -> {
                // HEVCProfileMain10 gives main10, while separate constants such as
                // HEVCProfileMain10HDR10 return empty.
                when (codecProfileLevel.profile) {
                    MediaCodecInfo.CodecProfileLevel.HEVCProfileMain -> {
                        return H265_PROFILE_MAIN
                    }
                    MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10 -> {
                        return H265_PROFILE_MAIN_10
                    }
                }
            }
        }
        return ""
    }
}
