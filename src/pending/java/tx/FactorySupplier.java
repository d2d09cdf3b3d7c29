/*
 * No-argument function whose result depends on kind, with receiver cast to the type that kind
 * expects. Kind 0 builds an array from a map's values; every other kind wraps the receiver in a
 * new object.
 */
package tx;

import java.util.ArrayList;
import java.util.Map;

import vw.t1_2;

public final class FactorySupplier implements lw.a_2 {
  public final int kind;
  public final Object receiver;

  public FactorySupplier(int kind, Object receiver) {
    this.kind = kind;
    this.receiver = receiver;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0: {
        f_2 source = (f_2) this.receiver;
        b0_2 container = source.c;
        Iterable values = (Iterable) ((Map) wy.n_2.a(container.j, b0_2.n[0])).values();
        ArrayList list = new ArrayList<>();
        // Values whose lookup returns null are skipped, so an empty map, or one whose lookups all
        // return null, yields an empty array.
        for (yx.v_2 entry : (Iterable<yx.v_2>) values) {
          vy.r_2 scope = source.b.a.d.a(container, entry);
          if (scope != null) {
            list.add(scope);
          }
        }
        return (qy.j_2[]) gz.a_2.b(list).toArray(new qy.j_2[0]);
      }
      case 1: {
        vw.m0_2 owner = (vw.m0_2) this.receiver;
        return new vw.m0_2.a_2<>(owner);
      }
      // Covers every kind other than 0 and 1; a receiver of another type throws
      // ClassCastException.
      default: {
        t1_2 owner = (t1_2) this.receiver;
        return owner.new a_2();
      }
    }
  }
}
