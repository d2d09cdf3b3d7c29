package com.veltavo.player.ui.core.styling

import android.graphics.Typeface

/**
 * The font family of the SDK's default styling: the platform's default typeface.
 */
internal fun getDefaultTypeface(): Typeface = Typeface.DEFAULT
