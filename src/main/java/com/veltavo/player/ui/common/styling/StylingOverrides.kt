/*
 * Supplies one text style for each player overlay element, and every style has the nested Text
 * type. Implementations choose the values, and callers read them as plain read-only properties.
 * Text groups a typeface, a size and a weight with optional letter spacing, line height, platform
 * font padding and font feature settings.
 */
package com.veltavo.player.ui.common.styling

import android.graphics.Typeface

interface StylingOverrides {
    val skipSectionButtonTextStyle: Text
    val upNextLabelTextStyle: Text
    val upNextSeasonAndEpisodeTextStyle: Text
    val errorTitleTextStyle: Text
    val errorSessionIdTextStyle: Text
    val errorSessionIdTitleTextStyle: Text
    val errorBodyTextStyle: Text
    val errorReportInstructionsTextStyle: Text
    val errorButtonTextStyle: Text
    val streamModeBadgeTextStyle: Text
    val freeViewCountdownTextStyle: Text
    val channelNameTextStyle: Text
    val progressBarElementTextStyle: Text
    val trackSelectionHeadingTextStyle: Text
    val trackSelectionOptionTextStyle: Text
    val titleMetadataTextStyle: Text
    val subtitleMetadataTextStyle: Text
    val customizationDisclaimerTextStyle: Text
    val discoverableContentTabTextStyle: Text
    val discoverableContentErrorMessageTextStyle: Text
    val multiviewFeedBoxTitleTextStyle: Text
    val multiviewFeedBoxSubtitleTextStyle: Text
    val disclosuresAndDescriptorsTextStyle: Text
    val ratingsAndAdvisoriesTextStyle: Text
    val goLiveButtonTextStyle: Text
    val alertToggleTextStyle: Text

    /**
     * Two styles are equal only when the typeface, size, weight and every optional setting are
     * equal. The nullable settings default to null, and includePlatformFontPadding defaults to
     * true.
     */
    data class Text(
        val fontFamily: Typeface,
        val textSize: Int,
        val textWeight: TextWeight,
        val letterSpacing: Float? = null,
        val lineHeight: Float? = null,
        val lineHeightPercentage: Float? = null,
        val includePlatformFontPadding: Boolean = true,
        val fontFeatureSettings: String? = null,
    )
}
