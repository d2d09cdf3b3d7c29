/*
 * Finds media route chooser and controller dialog fragments in an activity and brings each one
 * back on top. Each dialog gets its own detach-and-attach transaction, so the dialogs are handled
 * one after another.
 */
package com.veltavo.player.cast.dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import androidx.mediarouter.app.MediaRouteControllerDialogFragment

internal class CastDialogManagerImpl : CastDialogManager {

    override fun bringDialogsToFront(activity: FragmentActivity) {
        // Only fragments held directly by the activity's manager are scanned, so dialogs inside
        // child fragment managers are skipped.
        activity.supportFragmentManager.fragments
            .asSequence()
            .filter { isCastDialogFragment(it) }
            .forEach { fragment -> bringToFront(fragment, activity.supportFragmentManager) }
    }

    private fun isCastDialogFragment(fragment: Fragment) =
        fragment is MediaRouteChooserDialogFragment ||
            fragment is MediaRouteControllerDialogFragment

    // Detaching and re-attaching the fragment puts its dialog on top again.
    @Suppress("SpreadOperator")
    private fun bringToFront(fragment: Fragment, fragmentManager: FragmentManager) {
        // The commit is queued, not run at once, so the dialog moves only after this method
        // returns.
        fragmentManager
            .beginTransaction()
            .detach(fragment)
            .attach(fragment)
            .commit()
    }
}
