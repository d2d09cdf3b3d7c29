// Stand-in for the Open Measurement SDK's settings observer, inlined in the ad-tech SDK under the short name
// mm.b_2: it watches the system settings and hands each new device volume to the SDK's volume keeper.
package mm

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.provider.Settings

class b_2(
    handler: Handler,
    private val context: Context,
    private val calculator: gi.i,
    private val manager: nm.j_2,
) : ContentObserver(handler) {
    init {
        manager.volume(calculator.a(context))
        context.contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, this)
    }

    override fun onChange(selfChange: Boolean) {
        manager.volume(calculator.a(context))
    }
}
