/*
 * Declares two methods that both return TreeNode; one takes an int index, the other takes nothing.
 */
package unnamed;

public interface TreeNode {
  TreeNode childAt(int index);

  TreeNode self();
}
