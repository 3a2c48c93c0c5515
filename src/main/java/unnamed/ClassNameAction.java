/*
 * Node action that stamps a fixed class name onto an accessibility node and ignores the supplied
 * action arguments.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public final class ClassNameAction extends TextPaintFactory {

  public final String className;

  public ClassNameAction(String className) {
    super((byte) 12);
    this.className = className;
  }

  @Override
  public final void apply(
      AccessibilityNodeInfo node,
      AccessibilityActionArgs args) {
    node.setClassName(className);
  }
}
