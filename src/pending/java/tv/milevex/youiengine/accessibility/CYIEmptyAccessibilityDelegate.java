package tv.milevex.youiengine.accessibility;

import android.view.View;

import tv.milevex.youiengine.CYIActivity;

import accessibilitydelegate.BaseAccessibilityDelegate;
import accessibilitynode.NodeInfoWrapper;
import accessibilitynode.TvContractHelper;

public class CYIEmptyAccessibilityDelegate
        extends BaseAccessibilityDelegate {

    public class DummyNodeProvider extends TvContractHelper{

        private DummyNodeProvider() {}

        @Override
        public NodeInfoWrapper createAccessibilityNodeInfo(int virtualId) {
            // Every node request yields null, so no virtual nodes are exposed for the host.
            return null;
        }
    }

    public CYIEmptyAccessibilityDelegate(CYIActivity activity, long VoiceNativePointer){

        activity.setAccessibilityDelegate(this);
    }

    private void _cleanup(CYIActivity activity){
        if(activity != null) {
            activity.setAccessibilityDelegate(null);
        }
    }

    @Override
    public TvContractHelper getAccessibilityNodeProvider(View host) {
        // Returns a new provider on every call; no instance is kept.
        return new DummyNodeProvider();
    }
}
