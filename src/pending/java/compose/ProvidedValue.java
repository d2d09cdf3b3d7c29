/*
 * Pairs a key with a value, an equality policy and the isConstant and canOverride flags; consumed
 * starts true. getValue returns null when isConstant is set and otherwise returns the stored
 * value. When that stored value is null, it calls s_2.b and throws wv.j_2.
 */
package compose;

import org.jetbrains.annotations.NotNull;

import compose.e2_2;
import compose.s_2;

public final class ProvidedValue<T> {

	@NotNull
	public final e2_2 key;
	public final boolean isConstant;
	public final ValueEquality<T> policy;
	public final boolean canOverride;
	public final T value;
	public boolean consumed;

	public ProvidedValue(@NotNull e2_2 key, Object value, boolean isConstant, ValueEquality policy, boolean canOverride) {
		this.key = key;
		this.isConstant = isConstant;
		this.policy = policy;
		this.canOverride = canOverride;
		this.value = (T) value;
		consumed = true;
	}


	public final T getValue() {
		if (isConstant) {
			return null;
		} else {
			T e = value;
			if (e != null) {
				return e;
			} else {
				s_2.b("Unexpected form of a provided value");
				throw new wv.j_2();
			}
		}
	}
}
