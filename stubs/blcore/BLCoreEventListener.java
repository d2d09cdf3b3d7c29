// Stand-in for the interactive-ad (BrightLine) SDK's core listener: the calls the SDK makes to the app
// while it loads its manifest and shows an interactive ad.
package blcore;

public interface BLCoreEventListener {
    void BLInitialize(String libVersion);
    void BLInitializeFailed(String libVersion, String message);
    void BLManfiestRequested();
    void BLManifestLoaded();
    void BLManifestUnavailable();
    void BLAdRequested();
    void BLAdLoaded();
    void BLAdUnavailable();
    void BLAdDestroyed();
    void BLOverlayDidOpen();
    void BLOverlayDidClose();
    void BLSelectorOpen();
    void BLSelectorCompleted();
    void BLMicrositeDidOpen();
    void BLMicrositeDidClose();
    void BLRaiseEvent(String conversion);
    void BLWebViewError(String error);
}
