/*
 * Holds four values exactly as given. The arrays are stored by reference, so a caller that changes
 * one after construction changes this layout too.
 */
package unnamed;

public final class TableLayout {
  public final float[] widths;
  public final boolean[] ends;
  public final float headerHeight;
  public final float[] rowHeights;

  public TableLayout(float[] widths, boolean[] ends, float headerHeight, float[] rowHeights) {
    this.widths = widths;
    this.ends = ends;
    this.headerHeight = headerHeight;
    this.rowHeights = rowHeights;
  }
}
