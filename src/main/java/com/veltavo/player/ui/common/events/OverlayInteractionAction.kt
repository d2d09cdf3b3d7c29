package com.veltavo.player.ui.common.events

/**
 * What the user did on an overlay; each overlay defines its own actions.
 */
interface OverlayInteractionAction
