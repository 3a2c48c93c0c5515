/*
 * Holds a maximum item count, logging an error and throwing on any value below 2.
 */
package unnamed;

public final class BoundedQueue extends StringUtils {
  public final int maxItems;

  public BoundedQueue(int maxItems) {
    super((byte) 6);
    this.maxItems = maxItems;
    if (maxItems <= 1) {
      Logger.error("Max items must be higher than 1");
      throw null;
    }
  }
}
