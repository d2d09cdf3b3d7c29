/*
 * Chooses its result by kind: kind 0 passes the receiver's o.v() through xv.c0_2.s0, and any other
 * kind calls w0_2.a with false.
 */
package tx;

import vw.w0_2;

public final class ResultSupplier
  implements lw.a_2
{
  public final int kind;
  public final Object receiver;

  public ResultSupplier(int kind, Object receiver)
  {
    this.kind = kind;
    this.receiver = receiver;
  }

  @Override
  public final Object invoke()
  {
    // A receiver that does not match the type kind expects throws ClassCastException.
    switch (kind) {
    case 0:
      return xv.c0_2.s0((Iterable)((x)receiver).o.v());
    default:
      return w0_2.a((vw.o0_2.c_2)receiver, false);
    }
  }
}
