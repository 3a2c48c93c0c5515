/*
 * Shared empty tree: every child lookup and self() return the one instance, and iteration yields
 * nothing.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyTree implements TreeNode, NodeIterable {

  public static final EmptyTree INSTANCE;

  @Override
  public TreeNode childAt(int index) {
    return INSTANCE;
  }

  @Override
  public TreeNode self() {
    return INSTANCE;
  }

  @Override
  public Iterator iterator() {
    return EmptyIterators.EMPTY;
  }

  static {
    INSTANCE = new EmptyTree();
  }
}
