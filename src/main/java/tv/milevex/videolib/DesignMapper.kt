/*
 * Builds the text styles that the player UI requests through StylingOverrides, from one font file
 * and a font category. The constructor loads the Typeface, falling back to the platform default,
 * and then picks one of three fixed style tables by category. Every entry in a table shares that
 * Typeface and converts its design size using the screen density read at that moment. The
 * overriding getters map each UI element to a TextStyleType and look it up in the chosen table, so
 * they return the same Text instances for the life of the object.
 */
package tv.milevex.videolib

import android.content.Context
import android.graphics.Typeface
import com.veltavo.player.ui.common.styling.StylingOverrides
import com.veltavo.player.ui.common.styling.StylingOverrides.Text
import com.veltavo.player.ui.common.styling.TextWeight
import com.veltavo.player.utils.log.PLogger
import tv.milevex.videolib.DesignMapper.TextStyleType.*

/*
The job of this class is to take design values and map them to text styles, accounting for a font's proportions and device-independent pixels.
 */
internal class DesignMapper(fontPath: String, fontCategory: FontCategory, private val context: Context) :
  StylingOverrides {

  // Assigned once in the init block below, and the create*Styles functions copy it into every Text
  // entry, so it must be set before styles is initialized.
  private var fontFamily: Typeface

  init {
    // Kotlin runs initializers in declaration order, so this block has to stay above styles. If it
    // moved below, the style tables would read fontFamily before it is assigned.
    fontFamily = try {
      Typeface.createFromFile(fontPath)
    } catch (e: Exception) {
      // Typeface.createFromFile throws when the file is missing or is not a usable font. The error
      // is logged and construction still succeeds, with every style using Typeface.DEFAULT.
      PLogger.d("Could not create a Typeface instance from fontPath: $fontPath - will use platform default instead.")
      PLogger.e(TAG, e)
      Typeface.DEFAULT
    }
  }

  // Built once at construction, so later changes to density or category are not picked up. The
  // when is an expression with no else branch, so adding a FontCategory value will not compile
  // until it gets its own table here.
  private val styles = when (fontCategory) {
    FontCategory.ENGLISH_LIKE -> createEnglishLikeStyles()
    FontCategory.TALL -> createTallStyles()
    FontCategory.DENSE -> createDenseStyles()
  }

  // Line heights here are raw design values: about 1.3 times the design size for headings, badge
  // and metadata, and 1.4 times for body text (BodySm 26 × 1.4 = 36.4). Only textSize goes through
  // pixelsToScaledPixels, which divides by densityDpi / 160 and truncates, so at 320 dpi 30
  // becomes 15 and 23 becomes 11. letterSpacing and lineHeight are passed on unscaled.
  private fun createDenseStyles(): Map<TextStyleType, StylingOverrides.Text> = mapOf(
    HeadingXs to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(30),
      textWeight = TextWeight.BOLD,
      letterSpacing = 1.0f,
      lineHeight = 39.0f,
    ),
    HeadingMd to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(40),
      textWeight = TextWeight.BOLD,
      letterSpacing = 0.0f,
      lineHeight = 52.0f,
    ),
    HeadingLg to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(54),
      textWeight = TextWeight.BOLD,
      letterSpacing = 0.0f,
      lineHeight = 70.25f,
    ),
    BodySm to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(26),
      textWeight = TextWeight.NORMAL,
      letterSpacing = 0.5f,
      lineHeight = 36.4f,
    ),
    BodySmStrong to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(26),
      textWeight = TextWeight.BOLD,
      letterSpacing = 0.5f,
      lineHeight = 36.4f,
    ),
    BodyMd to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(30),
      textWeight = TextWeight.BOLD,
      letterSpacing = 1.0f,
      lineHeight = 42.0f,
    ),
    BodyMdStrong to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(30),
      textWeight = TextWeight.BOLD,
      letterSpacing = 1.0f,
      lineHeight = 42.0f,
    ),
    BodyLg to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(34),
      textWeight = TextWeight.NORMAL,
      letterSpacing = 1.0f,
      lineHeight = 47.6f,
    ),
    MiscBadge to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(23),
      textWeight = TextWeight.BOLD,
      letterSpacing = 0.0f,
      lineHeight = 29.9f,
    ),
    MiscMetadataSmStrong to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(24),
      textWeight = TextWeight.BOLD,
      letterSpacing = 1.5f,
      lineHeight = 31.2f,
    ),
  )

  // Line height is 1.25 times the design size for headings, badge and metadata, and 1.35 times for
  // body text: HeadingXs 27 × 1.25 = 33.75 and BodyMd 27 × 1.35 = 36.45. At 240 dpi the divisor is
  // 1.5, so HeadingMd 40 becomes 26 after 26.67 is truncated.
  private fun createEnglishLikeStyles(): Map<TextStyleType, StylingOverrides.Text> = mapOf(
    HeadingXs to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(27),
      textWeight = TextWeight.BOLD,
      letterSpacing = 1.0f,
      lineHeight = 33.75f,
    ),
    HeadingMd to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(40),
      textWeight = TextWeight.BOLD,
      letterSpacing = 0.0f,
      lineHeight = 50.0f,
    ),
    HeadingLg to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(54),
      textWeight = TextWeight.BOLD,
      letterSpacing = 0.0f,
      lineHeight = 67.5f,
    ),
    BodySm to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(24),
      textWeight = TextWeight.NORMAL,
      letterSpacing = 0.5f,
      lineHeight = 32.4f,
    ),
    BodySmStrong to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(24),
      textWeight = TextWeight.BOLD,
      letterSpacing = 0.5f,
      lineHeight = 32.4f,
    ),
    BodyMd to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(27),
      textWeight = TextWeight.BOLD,
      letterSpacing = 1.0f,
      lineHeight = 36.45f,
    ),
    BodyMdStrong to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(27),
      textWeight = TextWeight.BOLD,
      letterSpacing = 1.0f,
      lineHeight = 36.45f,
    ),
    BodyLg to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(32),
      textWeight = TextWeight.NORMAL,
      letterSpacing = 1.0f,
      lineHeight = 43.2f,
    ),
    MiscBadge to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(21),
      textWeight = TextWeight.BOLD,
      letterSpacing = 0.0f,
      lineHeight = 26.25f,
    ),
    MiscMetadataSmStrong to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(22),
      textWeight = TextWeight.BOLD,
      letterSpacing = 1.5f,
      lineHeight = 27.5f,
    ),
  )

  // This table has the largest ratios of the three: 1.35 times the design size for headings, badge
  // and metadata, and 1.45 times for body text (BodyLg 33 × 1.45 = 47.85). HeadingMd and HeadingLg
  // keep the same design sizes, 40 and 54, in all three tables.
  private fun createTallStyles(): Map<TextStyleType, StylingOverrides.Text> = mapOf(
    HeadingXs to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(28),
      textWeight = TextWeight.BOLD,
      letterSpacing = 1.0f,
      lineHeight = 37.8f,
    ),
    HeadingMd to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(40),
      textWeight = TextWeight.BOLD,
      letterSpacing = 0.0f,
      lineHeight = 54.0f,
    ),
    HeadingLg to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(54),
      textWeight = TextWeight.BOLD,
      letterSpacing = 0.0f,
      lineHeight = 72.9f,
    ),
    BodySm to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(25),
      textWeight = TextWeight.NORMAL,
      letterSpacing = 0.5f,
      lineHeight = 36.25f,
    ),
    BodySmStrong to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(25),
      textWeight = TextWeight.BOLD,
      letterSpacing = 0.5f,
      lineHeight = 36.25f,
    ),
    BodyMd to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(28),
      textWeight = TextWeight.BOLD,
      letterSpacing = 1.0f,
      lineHeight = 40.6f,
    ),
    BodyMdStrong to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(28),
      textWeight = TextWeight.BOLD,
      letterSpacing = 1.0f,
      lineHeight = 40.6f,
    ),
    BodyLg to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(33),
      textWeight = TextWeight.NORMAL,
      letterSpacing = 1.0f,
      lineHeight = 47.85f,
    ),
    MiscBadge to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(22),
      textWeight = TextWeight.BOLD,
      letterSpacing = 0.0f,
      lineHeight = 29.7f,
    ),
    MiscMetadataSmStrong to Text(
      fontFamily = fontFamily,
      textSize = pixelsToScaledPixels(23),
      textWeight = TextWeight.BOLD,
      letterSpacing = 1.5f,
      lineHeight = 31.05f,
    ),
  )

  // Each of the three tables holds an entry for all ten TextStyleType values. This throw is
  // therefore reached only if a constant is added to the enum without being added to every table.
  // The failure then shows up when the matching getter is read, not at construction.
  private fun getTextStyle(textStyleType: TextStyleType): Text =
    styles[textStyleType]
      ?: throw IllegalStateException("Attempting to use a font type that does not have a style assigned.")

  // sp = dp * (160.0f / densityDpi)
  // So solving for sp at a given density, we get:
  // sp / dp = 160 / densityDpi
  // sp = (160 / densityDpi) * dp
  // This is all describing a way to take a base value (dp) and convert to the expected font size (sp) based on screen density
  private fun pixelsToScaledPixels(value: Int): Int = (value / (context.resources.displayMetrics.densityDpi / 160.0f)).toInt()

  // Each getter does a map lookup on every read. Several UI elements share one TextStyleType and
  // so receive the same Text object, which means changing one table entry restyles all of them
  // together.
  override val alertToggleTextStyle: Text get() = getTextStyle(BodySmStrong)

  override val channelNameTextStyle: Text get() = getTextStyle(MiscBadge)

  override val customizationDisclaimerTextStyle: Text get() = getTextStyle(BodyMd)

  override val disclosuresAndDescriptorsTextStyle: Text get() = getTextStyle(BodySm)

  override val discoverableContentErrorMessageTextStyle: Text get() = getTextStyle(BodyMdStrong)

  override val discoverableContentTabTextStyle: Text get() = getTextStyle(BodySmStrong)

  override val errorBodyTextStyle: Text get() = getTextStyle(BodyMd)

  override val errorButtonTextStyle: Text get() = getTextStyle(BodyMdStrong)

  override val errorReportInstructionsTextStyle: Text get() = getTextStyle(BodySm)

  override val errorSessionIdTextStyle: Text get() = getTextStyle(BodySm)

  override val errorSessionIdTitleTextStyle: Text get() = getTextStyle(BodySmStrong)

  override val errorTitleTextStyle: Text get() = getTextStyle(HeadingLg)

  override val freeViewCountdownTextStyle: Text get() = getTextStyle(BodyMd)

  override val goLiveButtonTextStyle: Text get() = getTextStyle(MiscBadge)

  override val multiviewFeedBoxSubtitleTextStyle: Text get() = getTextStyle(BodySm)

  override val multiviewFeedBoxTitleTextStyle: Text get() = getTextStyle(BodySmStrong)

  override val progressBarElementTextStyle: Text get() = getTextStyle(MiscMetadataSmStrong)

  override val ratingsAndAdvisoriesTextStyle: Text get() = getTextStyle(HeadingXs)

  override val skipSectionButtonTextStyle: Text get() = getTextStyle(BodySmStrong)

  override val streamModeBadgeTextStyle: Text get() = getTextStyle(MiscBadge)

  override val subtitleMetadataTextStyle: Text get() = getTextStyle(BodyLg)

  override val titleMetadataTextStyle: Text get() = getTextStyle(HeadingMd)

  override val trackSelectionHeadingTextStyle: Text get() = getTextStyle(MiscMetadataSmStrong)

  override val trackSelectionOptionTextStyle: Text get() = getTextStyle(BodyMd)

  override val upNextLabelTextStyle: Text get() = getTextStyle(BodyMdStrong)

  override val upNextSeasonAndEpisodeTextStyle: Text get() = getTextStyle(BodyMd)

  private companion object {

    // Tag passed to PLogger.e when font loading fails in init.
    private const val TAG = "DesignMapper"
  }

  // By tagging the styles as an enum, we get some compile safety when using them.
  enum class TextStyleType {

    /**
     * Heading styles are bold in every table and differ in size and line height.
     */
    HeadingXs,
    HeadingMd,
    HeadingLg,

    /**
     * In every table, BodySmStrong matches BodySm in size, spacing and line height, and differs
     * only in being BOLD instead of NORMAL.
     */
    BodySm,
    BodySmStrong,
    BodyMd,
    BodyMdStrong,
    BodyLg,

    /**
     * Misc styles are bold in every table, and MiscMetadataSmStrong has the widest letterSpacing
     * of any style, at 1.5.
     */
    MiscBadge,
    MiscMetadataSmStrong,
  }
}
