package layoutparams;

import android.view.WindowManager;

/** Sets the display cutout mode on a window's attributes. */
public final class DisplayCutoutHelper {
    private DisplayCutoutHelper() {}

    public static void setCutoutMode(WindowManager.LayoutParams attributes, int mode) {
        attributes.layoutInDisplayCutoutMode = mode;
    }
}
