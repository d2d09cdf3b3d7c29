// Stand-in for the interactive-ad (BrightLine) SDK's ad state: whether an ad was requested and whether
// it is on screen.
package blcore;

public final class AdState {
    public boolean requested;
    public boolean shown;
}
