/*
 * Reports locale changes made while the owner was paused: on each resume it compares the active
 * locale with the last one seen and calls back only when they differ.
 */
package tv.milevex.videolib

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.Locale

class LocaleObserver(
    private val context: Context,
    private val onLocaleChanged: (Locale) -> Unit
) : DefaultLifecycleObserver {
    private var lastLocale: Locale = getActiveLocale(context)

    override fun onResume(owner: LifecycleOwner) {
        val activeLocale = getActiveLocale(context)
        if (activeLocale != lastLocale) {
            lastLocale = activeLocale
            onLocaleChanged(activeLocale)
        }
    }
}
