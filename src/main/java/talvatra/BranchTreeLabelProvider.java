/*
 * Renders each branch tree node. The icon comes from ViewIcons.getStateIcon for the node's
 * BranchNode value. The text is the branch name, followed by a parenthesised suffix when
 * ViewIcons.getLabel returns one. No node style or custom style source is supplied. Every node
 * must wrap a BranchNode, or the casts throw ClassCastException.
 */
package talvatra;

import com.miratra.app.gui.StyleSink;
import com.miratra.app.gui.StyleSource;
import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

class BranchTreeLabelProvider extends AbstractImageProvider {
  final BranchTreeTab owner;

  BranchTreeLabelProvider(BranchTreeTab owner) {
    this.owner = owner;
  }

  protected Image getImage(@NotNull ValueTreeNode node, @NotNull NodeFlags state) {
    if (node == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (state == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    // requireValue is cast to BranchNode; toTreeNode builds nodes that way.
    return ViewIcons.getStateIcon((BranchNode)node.requireValue());
  }

  /**
   * Applies no style; it only rejects null arguments.
   */
  public void renderNode(@NotNull ValueTreeNode node, @NotNull StyleSink style) {
    if (node == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (style == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
  }

  /**
   * Supplies no custom style source.
   */
  public StyleSource getCustomFilter() {
    return null;
  }

  public void renderText(@NotNull ValueTreeNode node, @NotNull NodeFlags state, @NotNull StyleSink text) {
    if (node == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (state == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (text == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    // The name is written first, so the suffix always follows it.
    text.append(((BranchNode)node.requireValue()).getName());

    // The suffix is appended only for a non-null label; for example, name x with label y renders
    // as "x (y)".
    String label = ViewIcons.getLabel((BranchNode)node.requireValue());
    if (label != null) {
      text.setColor(15);
      text.append(" (");
      text.append(label);
      text.append(")");
    }
  }

  /**
   * The ObservableTreeNode overloads cast to ValueTreeNode; any other node type throws ClassCastException.
   */
  @Override
  protected Image createImage(ObservableTreeNode node, NodeFlags state) {
    return getImage((ValueTreeNode)node, state);
  }

  public void renderNode(ObservableTreeNode node, StyleSink style) { renderNode((ValueTreeNode)node, style); } 
  public void renderText(ObservableTreeNode node, NodeFlags state, StyleSink text) { renderText((ValueTreeNode)node, state, text); }
}
