/*
 * Callback whose invoke() derives attributes and resolves them through call.d. The type comes from
 * the descriptor returned by converter.E(), or is null when there is no descriptor. a_2.a is
 * applied twice to requestBuilder, first with that type and then with config.p(). The result goes
 * with typeInfo to resolver.b.
 */
package bradavia;

import bx.f1_2;

import bradavia.a_2;
import bradavia.d_2;

import xy.i1_2;
import xy.l1_2;
import xy.q0_2;

public final class ConvertRequestAction implements lw.a_2 {

	public final d_2 call;
	public final f1_2 typeInfo;
	public final a_2 requestBuilder;
	public final i1_2 converter;
	public final wx.f_2 config;

	public ConvertRequestAction(d_2 call, f1_2 typeInfo, a_2 requestBuilder, i1_2 converter, wx.f_2 config) {
		this.call = call;
		this.typeInfo = typeInfo;
		this.requestBuilder = requestBuilder;
		this.converter = converter;
		this.config = config;
	}


	@Override
	public final Object invoke() {
		l1_2 resolver = call.d;
		bx.h descriptor = converter.E();
		q0_2 type = descriptor != null ? descriptor.r() : null;
		a_2 attributes = a_2.a(a_2.a(requestBuilder, null, false, null, type, 31), null, config.p(), null, null, 59);
		return resolver.b(typeInfo, attributes);
	}
}
