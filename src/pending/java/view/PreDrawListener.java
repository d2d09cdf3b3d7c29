/*
 * Waits for a view reference to yield a value before drawing. Each pre-draw pass asks
 * viewRef.get(); once that is non-null, the listener removes itself from the observer and resumes
 * the continuation with the result. The resumed flag stops a second resume if another pass
 * arrives, and returning true never cancels drawing.
 */
package view;

import android.view.View;
import android.view.ViewTreeObserver;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ScriptEngine<View> viewRef;
    public final ViewTreeObserver $this_awaitMeasure;
    public final oz.k $continuation;
    public boolean resumed;


    public PreDrawListener(ScriptEngine scriptEngine, ViewTreeObserver viewTreeObserver, oz.k continuation) {
        this.viewRef = scriptEngine;
        this.$this_awaitMeasure = viewTreeObserver;
        this.$continuation = continuation;
    }
    @Override
    public final boolean onPreDraw() {
        ScriptEngine<View> scriptEngine = this.viewRef;
        ChapterProgressFunction result = scriptEngine.get();
        if (result != null) {
            scriptEngine.removeOnPreDrawListener(this.$this_awaitMeasure, this);
            if (!this.resumed) {
                this.resumed = true;
                this.$continuation.resumeWith(result);
            }
        }
        return true;
    }
}
