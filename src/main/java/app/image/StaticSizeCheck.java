/*
 * A fixed SizeCheck in which the constructor flag answers both the global switch and every
 * request.
 */
package app.image;

import org.jetbrains.annotations.NotNull;

public final class StaticSizeCheck implements SizeCheck {
    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean enabled;

    public StaticSizeCheck(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean allowsRequest(@NotNull coil3.size.Size request) {
        // The requested size is never examined.
        return this.enabled;
    }
}
