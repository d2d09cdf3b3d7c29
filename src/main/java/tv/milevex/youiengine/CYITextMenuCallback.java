package tv.milevex.youiengine;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/** The action mode CYIActivity starts while the engine shows its text selection menu. */
public class CYITextMenuCallback implements ActionMode.Callback {
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
