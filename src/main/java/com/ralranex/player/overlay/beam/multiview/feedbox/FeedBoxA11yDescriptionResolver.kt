/*
 * Builds the spoken accessibility description for one feed box in the multiview overlay. Fixed
 * strings are loaded once when the resolver is created. getFeedBoxA11yDescription writes the
 * title, type, position, live status and the optional select action, one per line and each
 * followed by the separator. It then adds navigation hints built from the box's focusTargets, one
 * line for feed-box neighbours and one for the discovery card.
 */
package com.ralranex.player.overlay.beam.multiview.feedbox

import android.content.res.Resources

import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.ralranex.player.overlay.beam.multiview.R

/**
 * Resolves the Accessibility description for a given [FeedBoxData].
 */
internal class FeedBoxA11yDescriptionResolver(
    private val resourcesProvider: () -> Resources,
) {

    /**
     * Every fixed string is fetched during construction, so resourcesProvider must already return
     * usable Resources when the resolver is built.
     */
    private val separator: String = resourcesProvider().getString(R.string.psdk_beam_mvo_a11y_separator)
    private val type: String = resourcesProvider().getString(R.string.psdk_beam_mvo_a11y_type)
    private val select: String = resourcesProvider().getString(R.string.psdk_beam_mvo_a11y_action_select)
    private val playingLive: String = resourcesProvider().getString(R.string.psdk_beam_mvo_a11y_playing_live)

    private val up: String = resourcesProvider().getString(R.string.psdk_beam_mvo_a11y_direction_up)
    private val right: String = resourcesProvider().getString(R.string.psdk_beam_mvo_a11y_direction_right)
    private val down: String = resourcesProvider().getString(R.string.psdk_beam_mvo_a11y_direction_down)
    private val left: String = resourcesProvider().getString(R.string.psdk_beam_mvo_a11y_direction_left)
    private val goToFeedBox: String =
        resourcesProvider().getString(R.string.psdk_beam_mvo_a11y_action_navigation_destination_feedbox)
    private val goToCdo: String =
        resourcesProvider().getString(R.string.psdk_beam_mvo_a11y_action_navigation_destination_cdo)

    private fun StringBuilder.appendLineWithSeparator(line: String): StringBuilder =
        append(line)
            .append(separator)
            .appendLine()

    /**
     * The reified T is what makes the `is T` checks below compile; any T other than FeedBox or
     * ContentDiscovery yields null.
     */
    private inline fun <reified T : Target> FeedBoxData.buildA11yDescriptionForNavigationToTarget(): String? {
        val action = when (T::class.java) {
            Target.FeedBox::class.java -> goToFeedBox
            Target.ContentDiscovery::class.java -> goToCdo
            else -> return null
        }
        // Directions are collected in the fixed order up, right, down, left, so the spoken order
        // does not depend on the layout.
        val directions = buildList {
            if (focusTargets.up is T) {
                add(up)
            }
            if (focusTargets.right is T) {
                add(right)
            }
            if (focusTargets.down is T) {
                add(down)
            }
            if (focusTargets.left is T) {
                add(left)
            }
        }
        // Example: up and left both match T, so all but the last are joined by the separator plus
        // a space ("up"), the last goes in separately ("left"), and the action string is appended
        // after a space.
        return when (directions.size) {
            // With no matching neighbour the caller gets null and writes no line.
            0 -> return null
            1 -> resourcesProvider().getString(
                R.string.psdk_beam_mvo_a11y_action_navigate_to_one_target,
                directions.first(),
            )

            else -> resourcesProvider().getString(
                R.string.psdk_beam_mvo_a11y_action_navigate_to_multiple_targets,
                directions.dropLast(1).joinToString(separator = "$separator "),
                directions.last(),
            )
        } + " " + action
    }

    /**
     * A boolean to indicate if the [FeedBoxA11yDescriptionResolver] should add the select action to the a11y description.
     */
    private val isSelectable: Boolean
        get() = !FeatureConfigProvider.isMultiviewOverlayFullscreenFeedDisabled

    /**
     * index is zero-based; index 0 with numberOfFeedBoxes 4 is formatted with 1 and 4.
     */
    fun getFeedBoxA11yDescription(
        data: FeedBoxData,
        index: Int,
        numberOfFeedBoxes: Int,
    ): String {

        val description = buildString {
            appendLineWithSeparator(data.multiviewMetadata.metadata.title)
            appendLineWithSeparator(type)
            appendLineWithSeparator(
                resourcesProvider().getString(
                    R.string.psdk_beam_mvo_a11y_index,
                    index + 1,
                    numberOfFeedBoxes,
                ),
            )
            appendLineWithSeparator(playingLive)
            // The feature flag is read on every call, so a changed config affects the next
            // description built.
            if (isSelectable) {
                appendLineWithSeparator(select)
            }

            data.buildA11yDescriptionForNavigationToTarget<Target.FeedBox>()?.let {
                appendLineWithSeparator(it)
            }
            data.buildA11yDescriptionForNavigationToTarget<Target.ContentDiscovery>()?.let {
                appendLineWithSeparator(it)
            }

        }.trimEnd()
        return description
    }
}
