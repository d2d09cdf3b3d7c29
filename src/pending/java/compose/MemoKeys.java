/*
 * Holds two static d0.i constants, each built from false, a fixed int and a ge object created in
 * the static block.
 */
package compose;

import org.jetbrains.annotations.NotNull;

public final class MemoKeys {

	@NotNull
	public static final d0.i HASH_KEY_ONE;
	@NotNull
	public static final d0.i HASH_KEY_TWO;

	static {
		ge.z_2 first = new ge.z_2(3);
		HASH_KEY_ONE = new d0.i(false, 954879418, first);
		ge.a0_2 second = new ge.a0_2(2);
		HASH_KEY_TWO = new d0.i(false, 1918065384, second);
	}
}
