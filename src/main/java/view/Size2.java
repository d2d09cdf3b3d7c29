/*
 * Two-case size type: Pixels wraps an int and compares by that value, while Undefined is a
 * singleton whose equals and hashCode treat every Undefined as equal.
 */
package view;

import org.jetbrains.annotations.NotNull;

public interface Size2 {
    @kotlin.jvm.JvmInline
    final class Pixels implements Size2 {
        /**
         * Raw pixel count, not range-checked, so zero and negative values are accepted.
         */
        public final int pixels;

        public Pixels(int pixels) {
            this.pixels = pixels;
        }

        @Override
        public final boolean equals(Object obj) {
            if (!(obj instanceof Pixels)) {
                return false;
            }
            return this.pixels == ((Pixels) obj).pixels;
        }

        @Override
        public final int hashCode() {
            return Integer.hashCode(this.pixels);
        }

        @Override
        public final String toString() {
            return "Pixels(px=" + this.pixels + ")";
        }
    }

    final class Undefined implements Size2 {
        @NotNull
        public static final Undefined INSTANCE = new Undefined();

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof Undefined;
        }

        @Override
        public final int hashCode() {
            // Returns a fixed constant, so every Undefined hashes the same, matching equals.
            return -2093724603;
        }

        @Override
        @NotNull
        public final String toString() {
            return "Undefined";
        }
    }
}
