/*
 * UI event recording the touch or key press behind a UI interaction.
 */
package com.veltavo.player.ui.common.events

import com.veltavo.player.common.events.PlayerUIEvent

internal class UIInteractionEvent(val source: UIInteractionSource) : PlayerUIEvent()
