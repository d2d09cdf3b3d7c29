/*
 * Declares CastMiniControllerFragment as a subclass of b_2 with no members of its own.
 */
package com.veltavo.player.cast.controller.mini

import com.google.android.gms.cast.framework.media.widget.b_2

class CastMiniControllerFragment : b_2()
