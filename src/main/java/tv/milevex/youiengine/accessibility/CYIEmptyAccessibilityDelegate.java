/*
 * Registers itself as the given activity's accessibility delegate and serves node providers that
 * build no node info, so `createAccessibilityNodeInfo` returns null for every virtual id,
 * including the host's. `_cleanup` detaches the delegate from the activity again.
 */
package tv.milevex.youiengine.accessibility;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;

import android.view.View;

import tv.milevex.youiengine.CYIActivity;

public class CYIEmptyAccessibilityDelegate
        extends AccessibilityDelegateCompat {

    public class DummyNodeProvider extends AccessibilityNodeProviderCompat{

        private DummyNodeProvider() {}

        @Override
        public AccessibilityNodeInfoCompat createAccessibilityNodeInfo(int virtualId) {
            return null;
        }
    }

    public CYIEmptyAccessibilityDelegate(CYIActivity activity, long VoiceNativePointer){

        activity.setAccessibilityDelegate(this);
    }

    /**
     * A null activity leaves the delegate in place and makes this call do nothing.
     */
    private void _cleanup(CYIActivity activity){
        if(activity != null) {
            activity.setAccessibilityDelegate(null);
        }
    }

    /**
     * A new provider is created on every call; none is kept in a field.
     */
    @Override
    public AccessibilityNodeProviderCompat getAccessibilityNodeProvider(View host) {
        return new DummyNodeProvider();
    }
}
