/*
 * Two-part gate: a global switch plus a per-request size test.
 */
package app.image;

import org.jetbrains.annotations.NotNull;

public interface SizeCheck {
    public boolean allowsRequest(@NotNull coil3.size.Size var1);

    public boolean isEnabled();
}
