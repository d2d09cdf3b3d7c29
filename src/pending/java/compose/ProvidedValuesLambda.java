/*
 * Two-argument callback that casts its first argument to the composer and unboxes the second
 * without using it. It passes values, content and pb.f(changed | 1) to b0_2.b. changed | 1 forces
 * the lowest bit on.
 */
package compose;

import com.google.android.gms.internal.pal.pb;

import compose.b0_2;
import compose.k;

public final class ProvidedValuesLambda implements lw.p_2 {

	public final ProvidedValue[] values;
	public final lw.p_2 content;
	public final int changed;

	public ProvidedValuesLambda(ProvidedValue[] values, lw.p_2 content, int changed) {
		this.values = values;
		this.content = content;
		this.changed = changed;
	}


	@Override
	public final Object invoke(Object o, Object o1) {
		k composer = (k) o;
		((Integer) o1).intValue();
		int flags = pb.f(changed | 1);
		b0_2.b(values, content, composer, flags);
		return wv.j0_2.a;
	}
}
