/*
 * Empty sealed base for the optional data carried by VisibilityChangeResult.Allowed.
 */
package com.veltavo.player.ui.common.overlay

sealed class VisibilityChangeData
