/*
 * When invoked, it ignores its Throwable argument and removes the given PreDrawListener from the
 * same observer through viewRef. The listener is therefore detached on this path too, not only
 * after a successful measure in onPreDraw.
 */
package view;

import android.view.View;
import android.view.ViewTreeObserver;

import lw.l_2;

import wv.j0_2;

public final class PreDrawUnregister implements l_2 {
    public final ScriptEngine<View> viewRef;
    public final ViewTreeObserver $this_awaitMeasure;
    public final PreDrawListener $listener;

    public PreDrawUnregister(ScriptEngine<View> scriptEngine, ViewTreeObserver viewTreeObserver, PreDrawListener listener) {
        this.viewRef = scriptEngine;
        this.$this_awaitMeasure = viewTreeObserver;
        this.$listener = listener;
    }
    @Override
    public final Object invoke(Object obj) {
        Throwable cause = (Throwable) obj;
        this.viewRef.removeOnPreDrawListener(this.$this_awaitMeasure, this.$listener);
        return j0_2.a;
    }
}
