/*
 * A one-method listener that receives each change in whether the bars are showing.
 */
package unnamed;

/** Told whether the system bars are showing. */
public interface Owner {
  void systemChromeChanged(boolean overlaysVisible);
}
