package talvatra;

import java.util.List;

import org.eclipse.swt.graphics.GC;
import org.jetbrains.annotations.Nullable;

/**
 * A node of a laid out revision graph: the value it stands for, the row it is shown in, and the
 * lanes and arrows it draws in that row.
 */
public interface TreeNode {
  String getName();

  /**
   * The value the node stands for; setValue replaces it.
   */
  Object getValue();

  void setValue(Object value);

  /**
   * The row of the graph the node is shown in; measure and draw both work within that row.
   */
  int getRowIndex();

  /**
   * Returns the width the node's lanes take in a row of the given height.
   */
  int measure(int rowHeight, boolean graphVisible, GC gc, MessageSource messageRenderer, @Nullable GraphCache cache);

  /**
   * Draws the node's lanes in a row of the given height and returns the width drawn.
   */
  int draw(int rowHeight, boolean graphVisible, GC gc, MessageSource messageRenderer, GraphPaintContext paintContext, @Nullable GraphCache cache);

  /**
   * Returns the connector and the kind of the arrow shown in the given lane, or null.
   */
  @Nullable
  Pair findArrowAt(int lane);

  /**
   * Returns whether x lies over the labels drawn beside the node.
   */
  boolean isOverLabels(int x);

  /**
   * Returns the LabelLanes of the labels drawn beside the node.
   */
  List getLanes(MessageSource messageRenderer);
}
