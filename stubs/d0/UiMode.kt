// Stand-in for the Open Measurement SDK's device-category holder, inlined in the ad-tech SDK under the
// short name d0.u: the UI mode manager that activation stores tells a TV from a phone.
package d0

import android.app.UiModeManager
import android.content.res.Configuration

object u {
    @JvmField
    var a: UiModeManager? = null

    /** "ctv" on a television, "mobile" otherwise: the device category sent with each session. */
    fun deviceCategory(): String =
        if (a?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) "ctv" else "mobile"
}
