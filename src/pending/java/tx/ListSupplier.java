/*
 * On each invoke, computes a value from graph and owner.n and returns it passed through
 * xv.c0_2.s0.
 */
package tx;

public final class ListSupplier
  implements lw.a_2
{
  public final sx.k graph;
  public final x owner;

  public ListSupplier(sx.k graph, x owner)
  {
    this.graph = graph;
    this.owner = owner;
  }

  @Override
  public final Object invoke()
  {
    return xv.c0_2.s0(this.graph.a.x.a(owner.n, this.graph));
  }
}
