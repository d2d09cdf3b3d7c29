/*
 * Shared stateless function: it casts its argument, takes L0().E(), and returns it only when it is
 * a bx.e_2, otherwise null.
 */
package tx;

public final class ElementExtractor
  implements lw.l_2
{
  public static final ElementExtractor INSTANCE = new ElementExtractor();

  @Override
  public final Object invoke(Object o)
  {
    xy.h0_2 type = (xy.h0_2)o;
    int staticValue = r0_2.p;
    bx.h descriptor = type.L0().E();
    if (descriptor instanceof bx.e_2) {
      return (bx.e_2)descriptor;
    }
    return null;
  }
}
