/*
 * Runs an entry's block with the stored id and resumes the entry's continuation with the result,
 * or with wv.u.a(e) if the block throws. An entry missing its block or its continuation is
 * skipped.
 */
package compose;

import compose.e_2;

public final class ConsumerWithId implements lw.l_2 {

	public final long id;

	public ConsumerWithId(long id) {
		this.id = id;
	}


	@Override
	public final Object invoke(Object o) {
		long id = this.id;
		e_2.a_2 entry = (e_2.a_2) o;
		lw.l_2 block = entry.b;
		if (block != null) {
			oz.k continuation = entry.a;
			if (continuation != null) {
				Object result;
				try {
					result = block.invoke(id);
				} catch (Throwable e) {
					result = wv.u.a(e);
				}
				continuation.resumeWith(result);
			}
		}
		return wv.j0_2.a;
	}
}
