/*
 * No-argument function that recomputes its result from owner through a chain of calls on every
 * invoke.
 */
package tx;

public final class ChainedSupplier implements lw.a_2 {
  public final j_2 owner;

  public ChainedSupplier(j_2 owner) {
    this.owner = owner;
  }

  @Override
  public final Object invoke() {
    return this.owner.b.d().a();
  }
}
