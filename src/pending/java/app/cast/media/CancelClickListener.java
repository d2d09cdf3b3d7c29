/*
 * Closes the track selection dialog without sending anything: it cancels the owner's dialog and
 * clears the reference when one is set.
 */
package app.cast.media;

import android.app.Dialog;
import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final TrackSelectionDialog owner;

    public CancelClickListener(TrackSelectionDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        TrackSelectionDialog owner = this.owner;
        Dialog dialog = owner.dialog;
        if (dialog != null) {
            dialog.cancel();
            owner.dialog = null;
        }
    }
}
