/*
 * Weak reference to a View; any argument that is not a View fails the cast.
 */
package app.ref;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewRef extends WeakReference<View> {
    public ViewRef(Object obj) {
        super((View) obj);
    }
}
