/*
 * Mutable holder for a position, a width and height, and a label; reset sets the three numbers to
 * zero and the label to empty.
 */
package unnamed;

public final class StatsSnapshot {
  public Double position;
  public Integer height;
  public String label;
  public Integer width;

  public final void reset() {
    this.position = Double.valueOf(0.0d);
    this.width = Integer.valueOf(0);
    this.height = Integer.valueOf(0);
    this.label = "";
  }
}
