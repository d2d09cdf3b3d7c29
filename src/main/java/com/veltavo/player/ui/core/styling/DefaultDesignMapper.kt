/*
 * Builds StylingOverrides.Text values from Android resources. Each style reads a text size with
 * getInteger and a weight string that goes through asTextWeightOrDefault, and some styles also
 * read a line height or letter spacing with getFloat. Every property is a getter, so each read
 * looks up the resources again and returns a new object; nothing is cached. All styles share the
 * one fontFamily given at construction, which defaults to getDefaultTypeface().
 */
package com.veltavo.player.ui.core.styling

import android.content.res.Resources
import android.graphics.Typeface
import android.util.TypedValue
import androidx.annotation.StringRes

import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.core.R

/**
 * Mapper that returns static resource values for the customizable font sizes,
 * font weights, letter spacings, and line heights listed in [StylingOverrides].
 */
internal class DefaultDesignMapper(
    private val fontFamily: Typeface = getDefaultTypeface(),
    private val resources: Resources,
) : StylingOverrides {

    /**
     * Resolves the resource, following references because resolveRefs is true, and returns the
     * stored value's float field. No display-metric conversion is applied here. A missing id
     * throws Resources.NotFoundException, because only getStringOrNull catches that exception.
     */
    private fun getFloat(id: Int): Float {
        val value = TypedValue()
        resources.getValue(id, value, true)
        return value.float
    }

    /**
     * A missing weight string yields null instead of an exception, and each style below hands that
     * null to asTextWeightOrDefault. Only Resources.NotFoundException is caught, so any other
     * failure still propagates.
     */
    private fun getStringOrNull(@StringRes stringId: Int): String? {
        return try {
            resources.getString(stringId)
        } catch (e: Resources.NotFoundException) {
            null
        }
    }

    /**
     * This reads the same puno label size and weight resources as upNextLabelTextStyle. Changing
     * those resources changes both styles.
     */
    override val alertToggleTextStyle get() = StylingOverrides.Text(
        fontFamily = fontFamily,
        textSize = resources.getInteger(R.integer.psdk_core_puno_label_text_size),
        textWeight = getStringOrNull(R.string.psdk_core_puno_label_text_weight).asTextWeightOrDefault(),
    )

    /**
     * Text size comes from getInteger, so the resource must be an integer. A missing size id
     * throws, unlike the weight lookup.
     */
    override val channelNameTextStyle get() = StylingOverrides.Text(
        fontFamily = fontFamily,
        textSize = resources.getInteger(R.integer.psdk_core_pco_channel_name_text_size),
        textWeight = getStringOrNull(R.string.psdk_core_pco_channel_name_text_weight).asTextWeightOrDefault(),
    )

    /**
     * Line height is supplied only for this style and the two track selection styles. Styles that
     * omit lineHeight or letterSpacing get the Text constructor's defaults for those parameters.
     */
    override val customizationDisclaimerTextStyle get() = StylingOverrides.Text(
        fontFamily = fontFamily,
        textSize = resources.getInteger(R.integer.psdk_core_tso_customization_disclaimer_text_size),
        textWeight = getStringOrNull(R.string.psdk_core_tso_customization_disclaimer_text_weight).asTextWeightOrDefault(),
        lineHeight = getFloat(R.dimen.psdk_core_tso_customization_disclaimer_line_height),
    )

    /**
     * The rao resources back both this style and ratingsAndAdvisoriesTextStyle, but under separate
     * names, so the two can differ.
     */
    override val disclosuresAndDescriptorsTextStyle get() = StylingOverrides.Text(
        fontFamily = fontFamily,
        textSize = resources.getInteger(R.integer.psdk_core_rao_descriptor_disclosures_text_size),
        textWeight = getStringOrNull(R.string.psdk_core_rao_descriptor_disclosures_text_weight).asTextWeightOrDefault(),
    )

    /**
     * The cdo error message style sets only size and weight.
     */
    override val discoverableContentErrorMessageTextStyle get() = StylingOverrides.Text(
        fontFamily = fontFamily,
        textSize = resources.getInteger(R.integer.psdk_core_cdo_error_message_text_size),
        textWeight = getStringOrNull(R.string.psdk_core_cdo_error_message_text_weight).asTextWeightOrDefault(),
    )

    /**
     * The content discovery tab uses pco resources, like the other player control styles.
     */
    override val discoverableContentTabTextStyle get() = StylingOverrides.Text(
        fontFamily = fontFamily,
        textSize = resources.getInteger(R.integer.psdk_core_pco_content_discovery_tab_text_size),
        textWeight = getStringOrNull(R.string.psdk_core_pco_content_discovery_tab_text_weight).asTextWeightOrDefault(),
    )

    /**
     * The six error styles each read their own peo size and weight pair: body, button, report
     * instructions, session id, session id title and title.
     */
    override val errorBodyTextStyle get() = StylingOverrides.Text(
        fontFamily = fontFamily,
        textSize = resources.getInteger(R.integer.psdk_core_peo_body_text_size),
        textWeight = getStringOrNull(R.string.psdk_core_peo_body_text_weight).asTextWeightOrDefault(),
    )

    override val errorButtonTextStyle get() = StylingOverrides.Text(
        fontFamily = fontFamily,
        textSize = resources.getInteger(R.integer.psdk_core_peo_button_text_size),
        textWeight = getStringOrNull(R.string.psdk_core_peo_button_text_weight).asTextWeightOrDefault(),
    )

    override val errorReportInstructionsTextStyle get() = StylingOverrides.Text(
        fontFamily = fontFamily,
        textSize = resources.getInteger(R.integer.psdk_core_peo_report_instructions_text_size),
        textWeight = getStringOrNull(R.string.psdk_core_peo_report_instructions_text_weight).asTextWeightOrDefault(),
    )

    /**
     * The session id and its title read separate resources, so they can be sized independently.
     */
    override val errorSessionIdTextStyle get() = StylingOverrides.Text(
        fontFamily = fontFamily,
        textSize = resources.getInteger(R.integer.psdk_core_peo_session_id_text_size),
        textWeight = getStringOrNull(R.string.psdk_core_peo_session_id_text_weight).asTextWeightOrDefault(),
    )

    override val errorSessionIdTitleTextStyle get() = StylingOverrides.Text(
        fontFamily = fontFamily,
        textSize = resources.getInteger(R.integer.psdk_core_peo_session_id_title_text_size),
        textWeight = getStringOrNull(R.string.psdk_core_peo_session_id_title_text_weight).asTextWeightOrDefault(),
    )

    override val errorTitleTextStyle get() = StylingOverrides.Text(
        fontFamily = fontFamily,
        textSize = resources.getInteger(R.integer.psdk_core_peo_title_text_size),
        textWeight = getStringOrNull(R.string.psdk_core_peo_title_text_weight).asTextWeightOrDefault(),
    )

    /**
     * This reads beam-prefixed resources rather than core ones, as do the two multiview feed box
     * styles.
     */
    override val freeViewCountdownTextStyle get() = StylingOverrides.Text(
        fontFamily = fontFamily,
        textSize = resources.getInteger(R.integer.psdk_beam_fco_text_size),
        textWeight = getStringOrNull(R.string.psdk_beam_fco_text_weight).asTextWeightOrDefault(),
    )

    /**
     * The go live button takes only size and weight from pco resources.
     */
    override val goLiveButtonTextStyle get() = StylingOverrides.Text(
        fontFamily = fontFamily,
        textSize = resources.getInteger(R.integer.psdk_core_pco_go_live_button_text_size),
        textWeight = getStringOrNull(R.string.psdk_core_pco_go_live_button_text_weight).asTextWeightOrDefault(),
    )

    /**
     * The subtitle and title of the multiview feed box are configured by separate mvo resources.
     */
    override val multiviewFeedBoxSubtitleTextStyle get() = StylingOverrides.Text(
        fontFamily = fontFamily,
        textSize = resources.getInteger(R.integer.psdk_beam_mvo_feedbox_subtitle_text_size),
        textWeight = getStringOrNull(R.string.psdk_beam_mvo_feedbox_subtitle_text_weight).asTextWeightOrDefault(),
    )

    override val multiviewFeedBoxTitleTextStyle get() = StylingOverrides.Text(
        fontFamily = fontFamily,
        textSize = resources.getInteger(R.integer.psdk_beam_mvo_feedbox_title_text_size),
        textWeight = getStringOrNull(R.string.psdk_beam_mvo_feedbox_title_text_weight).asTextWeightOrDefault(),
    )

    /**
     * Letter spacing is set only here and in subtitleMetadataTextStyle, and it is read through
     * getFloat.
     */
    override val progressBarElementTextStyle get() = StylingOverrides.Text(
        fontFamily = fontFamily,
        textSize = resources.getInteger(R.integer.psdk_core_pco_progress_bar_element_text_size),
        textWeight = getStringOrNull(R.string.psdk_core_pco_progress_bar_element_text_weight).asTextWeightOrDefault(),
        letterSpacing = getFloat(R.dimen.psdk_core_pco_progress_bar_element_letter_spacing),
    )

    override val ratingsAndAdvisoriesTextStyle get() = StylingOverrides.Text(
        fontFamily = fontFamily,
        textSize = resources.getInteger(R.integer.psdk_core_rao_ratings_text_size),
        textWeight = getStringOrNull(R.string.psdk_core_rao_ratings_text_weight).asTextWeightOrDefault(),
    )

    /**
     * The skip section button uses the sso size and weight pair.
     */
    override val skipSectionButtonTextStyle get() = StylingOverrides.Text(
        fontFamily = fontFamily,
        textSize = resources.getInteger(R.integer.psdk_core_sso_button_text_size),
        textWeight = getStringOrNull(R.string.psdk_core_sso_button_text_weight).asTextWeightOrDefault(),
    )

    /**
     * The stream mode badge has its own pco size and weight.
     */
    override val streamModeBadgeTextStyle get() = StylingOverrides.Text(
        fontFamily = fontFamily,
        textSize = resources.getInteger(R.integer.psdk_core_pco_stream_mode_badge_text_size),
        textWeight = getStringOrNull(R.string.psdk_core_pco_stream_mode_badge_text_weight).asTextWeightOrDefault(),
    )

    /**
     * The subtitle metadata adds letter spacing that titleMetadataTextStyle does not set.
     */
    override val subtitleMetadataTextStyle get() = StylingOverrides.Text(
        fontFamily = fontFamily,
        textSize = resources.getInteger(R.integer.psdk_core_pco_subtitle_metadata_text_size),
        textWeight = getStringOrNull(R.string.psdk_core_pco_subtitle_metadata_text_weight).asTextWeightOrDefault(),
        letterSpacing = getFloat(R.dimen.psdk_core_pco_subtitle_metadata_letter_spacing),
    )

    override val titleMetadataTextStyle get() = StylingOverrides.Text(
        fontFamily = fontFamily,
        textSize = resources.getInteger(R.integer.psdk_core_pco_title_metadata_text_size),
        textWeight = getStringOrNull(R.string.psdk_core_pco_title_metadata_text_weight).asTextWeightOrDefault(),
    )

    /**
     * Heading and option both add a line height from their own tso dimen, as the customization
     * disclaimer does.
     */
    override val trackSelectionHeadingTextStyle get() = StylingOverrides.Text(
        fontFamily = fontFamily,
        textSize = resources.getInteger(R.integer.psdk_core_tso_heading_text_size),
        textWeight = getStringOrNull(R.string.psdk_core_tso_heading_text_weight).asTextWeightOrDefault(),
        lineHeight = getFloat(R.dimen.psdk_core_tso_heading_line_height),
    )

    override val trackSelectionOptionTextStyle get() = StylingOverrides.Text(
        fontFamily = fontFamily,
        textSize = resources.getInteger(R.integer.psdk_core_tso_option_text_size),
        textWeight = getStringOrNull(R.string.psdk_core_tso_option_text_weight).asTextWeightOrDefault(),
        lineHeight = getFloat(R.dimen.psdk_core_tso_option_line_height),
    )

    /**
     * The values match alertToggleTextStyle because the same two resource ids are read.
     */
    override val upNextLabelTextStyle get() = StylingOverrides.Text(
        fontFamily = fontFamily,
        textSize = resources.getInteger(R.integer.psdk_core_puno_label_text_size),
        textWeight = getStringOrNull(R.string.psdk_core_puno_label_text_weight).asTextWeightOrDefault(),
    )

    /**
     * Season and episode text reads its own puno size and weight pair, separate from the label.
     */
    override val upNextSeasonAndEpisodeTextStyle get() = StylingOverrides.Text(
        fontFamily = fontFamily,
        textSize = resources.getInteger(R.integer.psdk_core_puno_season_and_episode_text_size),
        textWeight = getStringOrNull(R.string.psdk_core_puno_season_and_episode_text_weight).asTextWeightOrDefault(),
    )
}
